/*
 * Follows a fresh install with no account through its first screens, then checks where a second
 * launch goes. startApp builds the loading screen and polls the application's queue of started
 * activities, up to 60 times at 50 ms, and asserts that one was started. The test expects the
 * welcome pager with three pages, taps the start button on the last page, and expects welcome to
 * finish and start the login screen. There it accepts the protocol dialog and expects the login
 * button to show. Clearing the queue first makes the second launch's intent the one read back.
 */
package com.belnerel.steps;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.belnerel.steps.activity.LoadingActivity;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install with no account: loading screen, welcome pages, then the login screen; then a second start. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void freshInstallGoesFromWelcomeToLoginAfterAgreeing() throws Exception {
        Intent next = startApp();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_view);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to page 2 without smooth scrolling, so scrollX already sits at that page.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = null;
        for (int i = 0; i < pager.getChildCount() && start == null; i++) {
            // The pager keeps neighbouring pages as children in no fixed order, so the current
            // page is the child whose left edge equals the scroll offset; with page width w, page
            // 2 has left 2w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                start = pager.getChildAt(i).findViewById(R.id.start_button);
            }
        }
        assertNotNull(start);
        start.performClick();
        assertTrue(welcome.isFinishing());
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), login.getComponent().getClassName());

        StartActivity startActivity = Robolectric.buildActivity(StartActivity.class, login).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        // Accepting the protocol must dismiss it and reveal the login button behind it.
        protocol.findViewById(R.id.btn_sure).performClick();
        assertFalse(protocol.isShowing());
        assertTrue(startActivity.findViewById(R.id.btn_login).isShown());

        // A second start skips the welcome pages.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(StartActivity.class.getName(), startApp().getComponent().getClassName());
    }

    /** Opens the loading screen and waits for the screen it routes to. */
    private static Intent startApp() throws InterruptedException {
        // The loading activity itself is not kept; only the screen it starts matters.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
