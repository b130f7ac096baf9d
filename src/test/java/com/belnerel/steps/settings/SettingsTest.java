/*
 * Drives the about, theme, membership, mall and in-app web screens under Robolectric. Each test
 * builds an activity, clicks its views, catches the intent it starts next, and builds the target
 * screen from that intent. Helpers assert the next started activity, tap a row in the latest
 * dialog's list, and read the clipboard. The paid test points the static pay server URL first at a
 * closed port and then at a local HTTP server, and restores the URL afterwards.
 */
package com.belnerel.steps.settings;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.about.IntroduceWebsiteActivity;
import com.belnerel.steps.activity.about.SettingActivity;
import com.belnerel.steps.activity.about.ThemeSkinActivity;
import com.belnerel.steps.activity.extra.WeixinOpenActivity;
import com.belnerel.steps.activity.general.WebActivity;
import com.belnerel.steps.activity.mall.ShopMailView;
import com.belnerel.steps.activity.paid.FreeUserActivity;
import com.belnerel.steps.activity.paid.PaidActivity;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.config.AppConfig;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About screen, themes, paid membership, mall and web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Pops the next started activity of from and fails unless its component is the expected class.
     * It returns the intent so that callers can check extras or build the target screen;
     * ViewersTest reuses it too.
     */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps item {@code position} of the open action sheet. */
    private static void pick(int position) {
        // The sheet's list is found by searching the dialog's view tree. The position is passed as
        // both position and id. Idling afterwards lets the work posted by the click run.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, position, position);
        TestApp.idle();
    }

    /**
     * Depth-first search that checks all children before the view itself and returns the first
     * ListView found, or null if there is none.
     */
    private static ListView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static String clip(Activity activity) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip, so a copy action must run first or
        // this call throws.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aboutScreenFromMinePage() throws Exception {
        // External storage is marked as mounted so that the save option can write into the
        // Download folder checked at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.signUpAndLogIn("anna", "secret1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Earlier starts are cleared so that next() sees only the start caused by the settings
        // click.
        shadowOf(home).clearNextStartedActivities();
        // The mine page view is created on a plain activity, and its settings row starts the about
        // screen.
        new ExtraInfoView(home).getView().findViewById(R.id.ll_setting).performClick();
        SettingActivity about = Robolectric.buildActivity(SettingActivity.class, next(home, SettingActivity.class)).setup().get();
        // The version shown must match the versionName read from the package manager.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.ll_website).performClick();
        Robolectric.buildActivity(IntroduceWebsiteActivity.class, next(about, IntroduceWebsiteActivity.class)).setup();
        about.findViewById(R.id.ll_weibo).performClick();
        // This row starts a view intent whose data is an outside link, not one of the app's
        // screens.
        assertEquals("http://weibo.com/example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.ll_theme_skin).performClick();
        // The theme row starts the theme screen for a result, with request code 1.
        assertEquals(1, shadowOf(about).getNextStartedActivityForResult().requestCode);
        about.findViewById(R.id.tvPrivateAgreement).performClick();
        assertEquals("http://www.maker.example/protocal.html", next(about, WebActivity.class).getStringExtra("url"));

        about.findViewById(R.id.ll_weixin).performClick();
        WeixinOpenActivity weixin = Robolectric.buildActivity(WeixinOpenActivity.class, next(about, WeixinOpenActivity.class)).setup().get();
        TestApp.idle();
        weixin.findViewById(R.id.tv_click).performClick();
        // Item 1 of the sheet copies a fixed text to the clipboard; item 0 saves exactly one file
        // into the Download folder of external storage.
        pick(1);
        assertEquals("示例公众号", clip(weixin));
        weixin.findViewById(R.id.tv_click).performClick();
        pick(0);
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
        // Then WeChat would open, but it is not installed here.
        assertEquals(weixin.getString(R.string.error_weixin_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeNeedsPaidUserThenRecolours() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        // Built with no intent, since the theme screen reads no extras here.
        ThemeSkinActivity themes = Robolectric.buildActivity(ThemeSkinActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) themes.findViewById(R.id.ircv_destination);
        // The grid shows one entry for each string in the theme_skin array.
        assertEquals(themes.getResources().getStringArray(R.array.theme_skin).length, grid.getAdapter().getItemCount());
        // The RecyclerView has no parent in this test, so it is measured and laid out by hand;
        // without this no view holders exist and the lookup below returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        // Position 1 is the blue entry, as the later asserts on the style show.
        View blue = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_color);

        shadowOf(themes).clearNextStartedActivities();
        // A user without membership is sent to the paid screen, and the style stays at its default
        // value.
        blue.performClick();
        next(themes, PaidActivity.class);
        assertEquals("greed", CommonMethod.getAppStyle());

        User user = UserDAO.getInstance().getCurrentUser();
        // Moving the membership expiry one day ahead (86400000 ms) makes the user paid, so the
        // same click now applies the theme.
        user.setMemberExpiredDate(new Date(System.currentTimeMillis() + 86400000L));
        user.save();
        blue.performClick();
        assertEquals("blue", CommonMethod.getAppStyle());
        // The choice is stored both as the saved style and in the static field on the application
        // class, and the theme colour follows it.
        assertEquals("blue", BubuApplication.appStyle);
        assertEquals(R.color.STEP_GREEN_blue, CommonMethod.getThemeColor());
    }

    /**
     * Clears earlier toasts, then polls up to 100 times at 50 ms each, about five seconds. It
     * idles the main looper each round so that work posted from a network thread can show its
     * toast. It returns null if no toast appears.
     */
    private static String waitForToast() throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paidOrderIsReadButPurchaseEndsUnpaid() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        PaidActivity paid = Robolectric.buildActivity(PaidActivity.class).setup().get();
        // The URL field is static, so its value is kept here and put back in the finally block
        // below; otherwise the change would carry into later tests.
        String setting = AppConfig.payServerUrl;
        // Binds a loopback port chosen by the system and then closes it, so the URL points at a
        // port where nothing listens and the request is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        AppConfig.payServerUrl = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        // refused: no payment server answers
        paid.findViewById(R.id.tv_open_paid).performClick();
        assertNotNull(waitForToast());
        // A failed order leaves the user unpaid.
        assertFalse(CommonMethod.isPaidUser());

        // A local server on a system-chosen loopback port answers the order request with a code
        // 200 body that holds a trade number and a trade body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] asked = new String[1];
        server.createContext("/order/create", exchange -> {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // request body; it is kept so the product id sent can be checked.
            asked[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = "{\"code\":\"200\",\"data\":{\"tradeNo\":\"T1\",\"tradeBody\":\"app_id=1\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.payServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            paid.findViewById(R.id.tv_open_paid).performClick();
            // The order is created, but the payment that follows ends unpaid, which gives this
            // toast.
            assertEquals("取消付款", waitForToast());
            // The order request carries product id 1c in its JSON body.
            assertTrue(asked[0].contains("\"productId\":\"1c\""));
            assertFalse(CommonMethod.isPaidUser());
        } finally {
            // Restoring the URL and stopping the server run even when an assert above fails.
            AppConfig.payServerUrl = setting;
            server.stop(0);
        }

        paid.findViewById(R.id.ll_free).performClick();
        FreeUserActivity free = Robolectric.buildActivity(FreeUserActivity.class, next(paid, FreeUserActivity.class)).setup().get();
        free.findViewById(R.id.tv_click).performClick();
        // Item 1 of the free-user sheet copies a fixed text to the clipboard.
        pick(1);
        assertEquals("步步行程助手", clip(free));
    }

    @Test
    public void mallPageLoadsShop() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = (WebView) new ShopMailView(home).getView().findViewById(R.id.webViewMall);
        // Creating the mall view loads the shop page at once, which is checked through the WebView
        // shadow's last loaded URL.
        assertEquals("http://www.mall.example/index2.html#/?shop=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageBackWalksHistoryAndBridgeCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start puts the URL in an extra; next() pops the intent and the screen is built from it.
        WebActivity.start(from, "http://www.maker.example/protocal.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next(from, WebActivity.class)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webViewShow);
        assertEquals("http://www.maker.example/protocal.html", shadowOf(web).getLastLoadedUrl());

        // With two history entries, the first Back goes back in the page instead of closing the
        // screen; only one entry is then left, so the second Back finishes it.
        shadowOf(web).pushEntryToHistory("http://www.maker.example/protocal.html");
        shadowOf(web).pushEntryToHistory("http://www.maker.example/more.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());

        WebActivity.start(from, "http://www.maker.example/protocal.html");
        page = Robolectric.buildActivity(WebActivity.class, next(from, WebActivity.class)).setup().get();
        web = (WebView) page.findViewById(R.id.webViewShow);
        // File access is turned off in the page settings.
        assertFalse(web.getSettings().getAllowFileAccess());
        // a page on another host reached from the agreement cannot close the screen
        web.loadUrl("http://www.other.example/page.html");
        ((WebActivity) shadowOf(web).getJavascriptInterface("beekey")).back();
        // The bridge's back call is ignored while the loaded page is on another host.
        assertFalse(page.isFinishing());
        web.loadUrl("http://www.maker.example/more.html");
        ((WebActivity) shadowOf(web).getJavascriptInterface("beekey")).back();
        // A back call from a page on the agreement's host closes the screen.
        assertTrue(page.isFinishing());
    }
}
