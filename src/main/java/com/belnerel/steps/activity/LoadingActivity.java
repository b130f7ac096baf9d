/*
 * Shows a loading layout, waits half a second on a background thread, then opens the next screen.
 * A signed-in backend user goes to the personal event screen; otherwise a start screen opens when
 * DataUtils says one should be shown, and WelcomeActivity opens in the remaining case. This
 * activity stays open behind the new screen until the static finishLoadingScreen closes it, using
 * the instance field set in onCreate.
 */
package com.belnerel.steps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.welcome.WelcomeActivity;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.zhy.changeskin.SkinManager;

/**
 * LoadingActivity显示载入页面，等待片刻后根据登录状态跳转到相应页面
 *
 */
public class LoadingActivity extends Activity  {

    /**
     * The most recently created loading screen, kept so that finishLoadingScreen can close it from
     * elsewhere; it is cleared once finished.
     */
    private static LoadingActivity instance;

    /**
     * 根据是否已经登陆，是否首次启动跳转不同页面
     */
    private void routeToNextScreen() {


        if(AVUser.getCurrentUser() != null) {
            UIHelper.getInstance().startPersonalEvent(this);
        } else if (DataUtils.getInstance().shouldShowStartScreen(this)) {
            UIHelper.getInstance().startStartScreen(this);
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        instance = this;

        new Thread() {
            @Override
            public void run() {
                try {
                    // 制作一个0.5秒的载入等待阶段
                    Thread.sleep(500);
                    // Routing happens on the background thread, after the sleep; an interrupt
                    // during the sleep skips the routing entirely.
                    routeToNextScreen();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        SkinManager.getInstance().register(this);  //将这个Activity纳入到换肤大军
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);   //取消监听
    }

    /**
     * 延迟0.3秒后关闭载入页面
     */
    public static void finishLoadingScreen() {
        // Captured into a local so the delayed thread finishes this exact activity even if
        // instance changes during the wait.
        final LoadingActivity target = instance;
        if(target != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                        target.finish();
                        // Clears the field only if no newer loading screen replaced it during the
                        // 300 ms wait, so a newer instance stays reachable.
                        if (instance == target) {
                            instance = null;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
