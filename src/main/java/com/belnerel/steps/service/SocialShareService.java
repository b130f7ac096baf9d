/*
 * Exposes one shared instance through a synchronized lazy getInstance. On the first getController
 * call it also lazily creates the UMeng controller under the "com.umeng.login" descriptor;
 * getSocialService is only an alias for that call. The two sign-in methods just show an error
 * toast. shareEvent builds a plain-text ACTION_SEND wrapped in a chooser. openWeixin launches the
 * app named by WEIXIN_PACKAGE, and recordWeixinFollow simply delegates to it.
 */
package com.belnerel.steps.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Event;
import com.marshalchen.common.ui.ToastUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Social sign-in and sharing. Sharing goes through the system share sheet; the UMeng controller
 * (a plain stand-in here) only hands back SSO handlers to onActivityResult.
 */
public class SocialShareService {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static SocialShareService instance;
    private UMSocialService controller;

    public static synchronized SocialShareService getInstance() {
        if (instance == null) {
            instance = new SocialShareService();
        }
        return instance;
    }

    public synchronized UMSocialService getController() {
        if (controller == null) {
            controller = UMServiceFactory.getUMSocialService("com.umeng.login");
        }
        return controller;
    }

    public UMSocialService getSocialService() {
        return getController();
    }

    /** No social platform SDK is reachable in this build, so the sign-in says it is not available. */
    public void loginWeixin(Activity activity) {
        ToastUtil.showShort(activity, R.string.error_social_login);
    }

    public void loginSina(Activity activity) {
        ToastUtil.showShort(activity, R.string.error_social_login);
    }

    public void shareEvent(Activity activity, Event event) {
        if (event == null) {
            return;
        }
        // A null detail is left out instead of being appended, so a title "Trip" with no detail
        // shares just "Trip".
        String text = event.getTitle() + (event.getDetail() != null ? "\n" + event.getDetail() : "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, event.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_event)));
    }

    /** Opens the WeChat app (to follow the official account). */
    public void openWeixin(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
        // A null launch intent means the package is absent or has no launcher activity, so the
        // user gets a toast instead of a crash.
        if (intent == null) {
            ToastUtil.showShort(context, R.string.error_weixin_not_installed);
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, R.string.error_weixin_not_installed);
        }
    }

    public void recordWeixinFollow(Context context) {
        openWeixin(context);
    }
}
