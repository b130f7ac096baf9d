/*
 * Builds the support screen: it sets up the shared title bar, tints one right-arrow icon with the
 * theme colour for both rows, and passes each row's tap to UIHelper, which opens the feedback or
 * WeChat page with this activity as context.
 */
package com.belnerel.steps.activity.about;

import android.os.Bundle;
import android.view.View;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;

/**
 * Support page: rows to send feedback and to follow the WeChat account.
 */
public class SupportActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // The title fragment is declared in the layout, so it can be found only after
        // setContentView above.
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.support));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        // One drawable instance, tinted once, serves as the background of both arrow views.
        IconicFontDrawable arrow = new IconicFontDrawable(this, StepIcon.RIGHT);
        arrow.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        findViewById(R.id.v_click_icon1).setBackground(arrow);
        findViewById(R.id.v_click_icon2).setBackground(arrow);

        findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enclosing activity, not the click listener, is passed as the context.
                UIHelper.getInstance().startUserCallback(SupportActivity.this);
            }
        });
        findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startWeixinOpen(SupportActivity.this);
            }
        });
    }
}
