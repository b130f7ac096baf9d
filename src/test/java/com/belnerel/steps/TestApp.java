package com.belnerel.steps;

import android.app.Activity;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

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

    /**
     * Statics outlive each test's fresh app: the tap guards' last taps (each test restarts the
     * clock), the cached local user, the open trip screen and the screens started by the previous
     * test.
     */
    public static void resetStatics() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Field taps = CommonUtils.class.getDeclaredField("lastTapTimes");
        taps.setAccessible(true);
        Arrays.fill((long[]) taps.get(null), 0);
        UserService.setCurrentUser(null);
        EventDetailActivity.loadWindowAnimations();
    }

    /** Signs up a cloud account, then logs it in as a login screen does, which makes the local User. */
    public static AVUser signUpAndLogIn(String name, String password) throws Exception {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword(password);
        user.setEmail(name + "@example.com");
        user.signUp();
        resetStatics();
        AVUser loggedIn = AVUser.logIn(name, password);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserService.handleLoginResult(screen, loggedIn, null, "bubu");
        idle();
        return loggedIn;
    }
}
