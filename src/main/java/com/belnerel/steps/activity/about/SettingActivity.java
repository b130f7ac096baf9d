/*
 * About page. onCreate inflates the layout and injects the views. initListeners then sets up the
 * title bar, paints the arrow icons and attaches the row click handlers, and showVersion fills in
 * the version name. The website, llWeibo and llWeixin rows each log an Open_About analytics event
 * with their own label before opening their target. The theme skin row starts its screen for a
 * result with request code 1. onActivityResult uses that code to re-tint the status bar and
 * repaint the icons in the possibly changed theme color.
 */
package com.belnerel.steps.activity.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.general.WebActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;

/**
 * Activity which manages the "关于" page.
 */
public class SettingActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.ll_website) LinearLayout llWebsite;        //官网

    @InjectView(R.id.ll_weibo) LinearLayout llWeibo;       //微博

    @InjectView(R.id.ll_weixin) LinearLayout llWeixin;      //微信

    @InjectView(R.id.ll_theme_skin) LinearLayout llThemeSkin;    //主题皮肤

    @InjectView(R.id.tv_version) TextView tvVersion;       //版本号

    @InjectView(R.id.v_click_icon1) View clickIcon1;

    @InjectView(R.id.v_click_icon2) View clickIcon2;

    @InjectView(R.id.v_click_icon3) View clickIcon3;

    @InjectView(R.id.tvPrivateAgreement) View  tvPrivateAgreement;

    @InjectView(R.id.v_theme_skin) View clickIcon4;


    private void showVersion() {
        try {
            // A NameNotFoundException is only printed, leaving tvVersion with whatever text the
            // layout gave it.
            tvVersion.setText(CommonUtils.getInstance().getVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        TitleFragment titleFragment = (TitleFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.about));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();


        // initIcons uses the injected clickIcon views, so initListeners must run after
        // ButterKnife.inject.
        initIcons();

        // Captured for the anonymous listeners, where this would refer to the listener. The
        // Context cast selects the AVAnalytics.onEvent overload that takes a Context.
        final SettingActivity activity = this;
        llWebsite.setOnClickListener(new View.OnClickListener() {

            /**
             * 打开官网介绍页面
             */
            @Override
            public void onClick(View view) {
                AVAnalytics.onEvent((Context) activity, "Open_About", "Website");
                UIHelper.getInstance().startIntroduceWebsite(activity);
            }
        });

        llWeibo.setOnClickListener(new View.OnClickListener() {
            /**
             * 打开微博主页
             */
            @Override
            public void onClick(View view) {
                AVAnalytics.onEvent((Context) activity, "Open_About", "Weibo");
                CommonUtils.getInstance().openLink(activity, "weibo.com/example");
            }
        });

        llWeixin.setOnClickListener(new View.OnClickListener() {
            /**
             * 启动介绍微信公众号的Activity
             */
            @Override
            public void onClick(View view) {
                AVAnalytics.onEvent((Context) activity, "Open_About", "WeChat");
                UIHelper.getInstance().startWeixinOpen(activity);
            }
        });


        llThemeSkin.setOnClickListener(new View.OnClickListener() {
            /**
             * 启动主题皮肤设置Activity
             */
            @Override
            public void onClick(View view) {
                // Request code 1 is the value onActivityResult checks before refreshing the theme
                // colors.
                UIHelper.getInstance().startThemeSkinForResult(SettingActivity.this, 1);

            }
        });
    }

    /**
     * 初始化icons显示
     */
    private void initIcons() {
        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this, StepIcon.RIGHT);
        // One drawable is shared by all four icons and colored with the current theme color, so a
        // theme change needs initIcons to run again.
        iconicFontDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));

        clickIcon1.setBackground(iconicFontDrawable);
        clickIcon2.setBackground(iconicFontDrawable);
        clickIcon3.setBackground(iconicFontDrawable);
        clickIcon4.setBackground(iconicFontDrawable);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the skin screen refreshes the tint and the
        // icons.
        if( 1 == requestCode ){
            CommonMethod.setStatusBarTint(SettingActivity.this);
            initIcons();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);

        initListeners();
        showVersion();

        // Tapping the private agreement row opens the agreement page inside WebActivity.
        tvPrivateAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(SettingActivity.this, "http://www.maker.example/protocal.html");
            }
        });
    }
}
