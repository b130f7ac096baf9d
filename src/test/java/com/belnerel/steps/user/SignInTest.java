/*
 * Tests the screens a signed-out user sees: the start screen, the login screen that mirrors it,
 * registration, and the forgotten-password form. Setup creates an account and logs out, so each
 * test begins signed out with an account to log into or collide with. The static helpers tap, text
 * and assertStarted are shared with ProfileTest. Each check reads either the latest toast or the
 * next started activity.
 */
package com.belnerel.steps.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.user.ForgetActivity;
import com.belnerel.steps.activity.user.LoginActivity;
import com.belnerel.steps.activity.user.RegisterActivity;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.custom.util.Pref;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.Checklist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start screen and its twin login screen, sign-up and the forgotten password, from typed input. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void account() throws Exception {
        // Resets static state, creates the account with a name, password and email, and logs out.
        // It also stores "ProtocolAgree" as true in the app's prefs before any screen is built.
        TestApp.resetStatics();
        AVUser user = new AVUser();
        user.setUsername("anna");
        user.setPassword("secret1");
        user.setEmail("anna@example.com");
        user.signUp();
        AVUser.logOut();
        Pref.putBoolean("ProtocolAgree", true, RuntimeEnvironment.getApplication());
    }

    /** Types into the screen's fields and taps; the tap guards refuse taps closer than 600 ms. */
    static void tap(Activity a, int button, Object... idsAndTexts) {
        // Arguments come in id-and-text pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and an id that is not an Integer or a text that is not a String throws
        // ClassCastException. Each id must name an EditText.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // Moves the main looper's clock one second on, past the 600 ms guard, so this click is not
        // dropped for coming too soon after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(button).performClick();
        // Runs the work the click queued, so the toast or started activity is there to check.
        TestApp.idle();
    }

    /**
     * Resolves a string resource in the app's context, so toasts are compared with the exact text
     * the app uses.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Consumes the next started intent and asserts that its component is the given screen. If
     * nothing was started, it throws NullPointerException.
     */
    static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOnStartScreenAndItsTwin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A blank name is refused with the name-length error. The btn_weixin social login answers
        // with its own error toast.
        tap(start, R.id.btn_login, R.id.edt_name, " ", R.id.edt_password, "secret1");
        assertEquals(text(R.string.error_name_length), ShadowToast.getTextOfLatestToast());
        tap(start, R.id.btn_weixin);
        assertEquals(text(R.string.error_social_login), ShadowToast.getTextOfLatestToast());
        // A wrong password shows the login error and leaves no cloud user. Fixing only the
        // password, with the name still typed, opens PersonalEventActivity, finishes the start
        // screen and stores the local user.
        tap(start, R.id.btn_login, R.id.edt_name, "anna", R.id.edt_password, "wrong1");
        assertEquals(text(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
        tap(start, R.id.btn_login, R.id.edt_password, "secret1");
        assertStarted(start, PersonalEventActivity.class);
        assertTrue(start.isFinishing());
        assertEquals("anna", UserDAO.getInstance().getCurrentUser().getUsername());

        // The twin, for an account that already has its local user.
        AVUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is refused before any request.
        tap(login, R.id.btn_login, R.id.edt_name, "anna", R.id.edt_password, "");
        assertEquals(text(R.string.error_password_empty), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.btn_login, R.id.edt_password, "secret1");
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertStarted(login, PersonalEventActivity.class);
        assertEquals("anna", AVUser.getCurrentUser().getUsername());
    }

    @Test
    public void signUpRefusesBadOrTakenInputThenLogsInAndLoadsTemplates() throws Exception {
        // A checklist template is stored in the cloud first, and a successful sign-up must load it
        // into the local Checklist table.
        AVObject template = new AVObject("ChecklistTemplate");
        template.put("name", "Passport");
        template.put("orderId", 1);
        template.save();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        tap(start, R.id.btn_register);
        assertStarted(start, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int button = R.id.btn_register;
        // Fields keep their text, so each tap changes one input and meets the next error in turn.
        // The order is a bad mail, a 5-character password, a taken name, then a taken mail.
        tap(register, button, R.id.edt_mail, "ben@example", R.id.edt_name, "ben", R.id.edt_password, "secret2");
        assertEquals(text(R.string.error_mail), ShadowToast.getTextOfLatestToast());
        tap(register, button, R.id.edt_mail, "ben@example.com", R.id.edt_password, "12345");
        assertEquals(text(R.string.error_password_length), ShadowToast.getTextOfLatestToast());
        tap(register, button, R.id.edt_name, "anna", R.id.edt_password, "secret2");
        assertEquals(text(R.string.error_register_name_exist), ShadowToast.getTextOfLatestToast());
        tap(register, button, R.id.edt_name, "ben", R.id.edt_mail, "anna@example.com");
        assertEquals(text(R.string.error_register_mail_exist), ShadowToast.getTextOfLatestToast());
        // With every input valid, the account is created and logged in. The start screen is also
        // finishing, and the cloud user is marked "checklistTemplatesLoaded".
        tap(register, button, R.id.edt_mail, "ben@example.com");
        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertStarted(register, PersonalEventActivity.class);
        assertTrue(start.isFinishing());
        assertEquals("ben", UserDAO.getInstance().getCurrentUser().getUsername());
        assertTrue(AVUser.getCurrentUser().getBoolean("checklistTemplatesLoaded"));
        Checklist loaded = new Select().from(Checklist.class).executeSingle();
        assertEquals("Passport", loaded.getName());
    }

    @Test
    public void forgottenPasswordAsksTheCloudForAResetMail() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        tap(start, R.id.tv_forget);
        assertStarted(start, ForgetActivity.class);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        // A bare name is refused as a mail address, and an unknown address fails at the cloud. The
        // account's own address gets the reset mail and closes the form.
        tap(forget, R.id.btn_submit, R.id.edt_mail, "anna");
        assertEquals(text(R.string.error_mail), ShadowToast.getTextOfLatestToast());
        tap(forget, R.id.btn_submit, R.id.edt_mail, "nobody@example.com");
        assertEquals(text(R.string.error_reset_password), ShadowToast.getTextOfLatestToast());
        tap(forget, R.id.btn_submit, R.id.edt_mail, "anna@example.com");
        assertEquals(text(R.string.reset_mail_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }
}
