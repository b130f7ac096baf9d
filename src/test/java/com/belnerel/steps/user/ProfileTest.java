/*
 * Exercises the signed-in user's profile screen and the account screens opened from it, against
 * both the cloud user and the local user record. Each test starts from a fresh sign-in and reaches
 * the profile through the face on the "mine" page. It then works each screen by typing and tapping
 * with SignInTest's helpers. It checks the toast shown, whether a loading dialog is left open, and
 * what changed on the cloud user. Screens started for a result, such as the photo picker and the
 * crop screen, are answered by the test itself.
 */
package com.belnerel.steps.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.about.SupportActivity;
import com.belnerel.steps.activity.about.UserCallbackActivity;
import com.belnerel.steps.activity.user.BindingEmailActivity;
import com.belnerel.steps.activity.user.BindingPhoneActivity;
import com.belnerel.steps.activity.user.ChangePasswordActivity;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.activity.user.UserActivity;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.thirdParty.crop.CropNewActivity;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.belnerel.steps.user.SignInTest.assertStarted;
import static com.belnerel.steps.user.SignInTest.tap;
import static com.belnerel.steps.user.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's profile (from the "mine" page) and the account screens it opens; support. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The profile screen built in setup; every test starts from it.
     */
    private UserActivity profile;

    @Before
    public void signIn() throws Exception {
        // Resets static state, then signs up and logs in with the password "secret1", which the
        // password test later types as the current one.
        TestApp.resetStatics();
        TestApp.signUpAndLogIn("anna", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clicking the face on the "mine" page must start the profile screen. The profile is then
        // built on its own, because the started intent is only checked.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ExtraInfoView(home).getView().findViewById(R.id.iv_face).performClick();
        assertStarted(home, UserActivity.class);
        profile = Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    /**
     * Taps a row of the profile and asserts that the next started intent targets the given screen.
     * It then builds that screen from the same intent, so any extras the profile set reach it.
     */
    private Activity open(int row, Class<? extends Activity> screen) {
        tap(profile, row);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * True while the screen's loading dialog is up. Tests use it to check that a failed request
     * closes the dialog.
     */
    private static boolean loading(Activity a) {
        return LoadingDialog.getInstance(a).isShowing();
    }

    @Test
    public void profileChangesAvatarThenLogsOut() throws Exception {
        assertEquals("anna", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        ShadowActivity shadow = shadowOf(profile);
        // Empties the queue of screens started for a result, so the next poll sees only what the
        // face tap starts.
        while (shadow.getNextStartedActivityForResult() != null) {
            // drops the screens started so far (the list is shared by all activities)
        }
        tap(profile, R.id.ll_face);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // A cancelled picker must start nothing further.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // The file holds three bytes. It is handed on by path, first as the picker's selection and
        // then as the crop screen's "data" result.
        File photo = new File(profile.getFilesDir(), "face.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The same picker intent is answered again, now with RESULT_OK. The profile must then
        // start the crop screen for a result.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropNewActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
        TestApp.idle();
        String url = UserDAO.getInstance().getCurrentUser().getProfile().getUrl();
        assertTrue(url.startsWith("file://"));
        assertEquals(url, AVUser.getCurrentUser().getAVFile("profile").getUrl());

        // Logging out starts the start screen, clears the cloud user and finishes the profile.
        tap(profile, R.id.btn_logout);
        assertStarted(profile, StartActivity.class);
        assertNull(AVUser.getCurrentUser());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void changePasswordRefusesBadInputAndClosesItsDialog() throws Exception {
        // Field text stays between taps, so each later tap sets only the fields it changes. The
        // new password stays "secret2" throughout.
        Activity change = open(R.id.ll_change_password, ChangePasswordActivity.class);
        int done = R.id.btn_complete;
        // The confirmation "secret3" differs from the new password "secret2", so the screen
        // refuses with a toast.
        tap(change, done, R.id.edt_current_password, "secret1", R.id.edt_new_password, "secret2", R.id.edt_confirm_password, "secret3");
        assertEquals(text(R.string.error_confirm_password), ShadowToast.getTextOfLatestToast());
        // With the confirmation fixed but the current password wrong, the cloud check fails. The
        // loading dialog must be closed again afterwards.
        tap(change, done, R.id.edt_current_password, "wrong1", R.id.edt_confirm_password, "secret2");
        assertEquals(text(R.string.error_current_no_found), ShadowToast.getTextOfLatestToast());
        assertFalse(loading(change));
        // With no signed-in user, even the right current password gives the same error.
        AVUser.logOut();
        tap(change, done, R.id.edt_current_password, "secret1");
        assertEquals(text(R.string.error_current_no_found), ShadowToast.getTextOfLatestToast());
        assertFalse(loading(change));
        // Signed in again, the same inputs succeed. The screen finishes, and "secret2" now logs
        // in.
        AVUser.logIn("anna", "secret1");
        tap(change, done);
        assertEquals(text(R.string.success_change_password), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("anna", AVUser.logIn("anna", "secret2").getUsername());
    }

    @Test
    public void bindEmailAndPhoneWithItsCodeAndCountdown() throws Exception {
        // A second account takes the mail address that the email test tries later. The first
        // account is then logged in again as the current user.
        AVUser other = new AVUser();
        other.setUsername("ben");
        other.setPassword("secret2");
        other.setEmail("ben@example.com");
        other.signUp();
        AVUser.logIn("anna", "secret1");

        Activity email = open(R.id.ll_binding_email, BindingEmailActivity.class);
        // The email screen reads the address from the field with id edt_phone_num. An address
        // without a full domain is refused by the screen's own check.
        tap(email, R.id.btn_submit, R.id.edt_phone_num, "anna@home");
        assertEquals(text(R.string.error_mail), ShadowToast.getTextOfLatestToast());
        tap(email, R.id.btn_submit, R.id.edt_phone_num, "ben@example.com");
        // The taken address is refused by the cloud, and the cloud's message is shown as the
        // toast.
        assertEquals("This email address has already been taken.", ShadowToast.getTextOfLatestToast());
        tap(email, R.id.btn_submit, R.id.edt_phone_num, "anna@home.example");
        // A free, well-formed address is accepted: the screen finishes and the cloud user's email
        // is set.
        assertEquals(text(R.string.title_send_email_yes), ShadowToast.getTextOfLatestToast());
        assertTrue(email.isFinishing());
        assertEquals("anna@home.example", AVUser.getCurrentUser().getEmail());

        Activity phone = open(R.id.ll_binding_phone, BindingPhoneActivity.class);
        // A malformed number is refused locally. A valid one sends a code and turns the button
        // into a 60-second countdown.
        tap(phone, R.id.btn_code, R.id.edt_phone_num, "12ab");
        assertEquals(text(R.string.error_phone_num), ShadowToast.getTextOfLatestToast());
        tap(phone, R.id.btn_code, R.id.edt_phone_num, "13800138000");
        assertEquals(text(R.string.send_phone_num), ShadowToast.getTextOfLatestToast());
        TextView codeButton = phone.findViewById(R.id.btn_code);
        assertEquals(phone.getString(R.string.title_countdown, 60), codeButton.getText().toString());
        // A second tap during the countdown must not send again: only one message is logged under
        // the "AVCloud" tag.
        tap(phone, R.id.btn_code);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("AVCloud");
        assertEquals(1, sms.size());
        // The code is the last six characters of that log message.
        String code = sms.get(0).msg.substring(sms.get(0).msg.length() - 6);

        // A wrong code (the right one with "x" in front) fails and closes the loading dialog. The
        // right code binds the number and finishes the screen.
        tap(phone, R.id.btn_submit, R.id.edt_code, "x" + code);
        assertEquals(text(R.string.bind_phone_num_code_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(loading(phone));
        tap(phone, R.id.btn_submit, R.id.edt_code, code);
        assertEquals(text(R.string.bind_phone_num), ShadowToast.getTextOfLatestToast());
        assertFalse(loading(phone));
        assertTrue(phone.isFinishing());
        assertEquals("13800138000", AVUser.getCurrentUser().getMobilePhoneNumber());
    }

    @Test
    public void feedbackFromProfileAndSupport() throws Exception {
        Activity feedback = open(R.id.ll_feedback, UserCallbackActivity.class);
        // The feedback form is prefilled with the signed-in user's email.
        assertEquals("anna@example.com", ((TextView) feedback.findViewById(R.id.edt_mail)).getText().toString());
        // Text of only spaces is refused as empty.
        tap(feedback, R.id.ll_complete, R.id.edt_callback, "  ");
        assertEquals(text(R.string.error_callback), ShadowToast.getTextOfLatestToast());
        tap(feedback, R.id.ll_complete, R.id.edt_callback, "Works well");
        assertEquals(text(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The feedback is stored as a Feedback object with the text as "details" and the prefilled
        // email as "contact".
        AVObject sent = new AVQuery<AVObject>("Feedback").find().get(0);
        assertEquals("Works well", sent.getString("details"));
        assertEquals("anna@example.com", sent.getString("contact"));

        // The same feedback screen can also be reached from the support screen opened on the
        // "mine" page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ExtraInfoView(home).getView().findViewById(R.id.ll_support).performClick();
        assertStarted(home, SupportActivity.class);
        Activity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        tap(support, R.id.ll_feedback);
        assertStarted(support, UserCallbackActivity.class);
    }
}
