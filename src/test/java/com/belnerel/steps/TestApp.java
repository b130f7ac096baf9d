package com.belnerel.steps;

import android.app.Activity;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.belnerel.steps.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: run what is queued on the main thread, make a signed-in account. */
public final class TestApp {

    private TestApp() {
    }

    /** Runs the main looper until background work (AsyncTasks, cloud callbacks) has settled. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up a cloud account, then logs it in as a login screen does, which makes the local User. */
    public static AVUser signUpAndLogIn(String name, String password) throws Exception {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword(password);
        user.setEmail(name + "@example.com");
        user.signUp();
        // A fresh app, but the service's cached user (a static) may still be an earlier test's.
        UserService.setCurrentUser(null);
        AVUser loggedIn = AVUser.logIn(name, password);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserService.handleLoginResult(screen, loggedIn, null, "bubu");
        idle();
        return loggedIn;
    }
}
