/*
 * Screen that introduces the website. onCreate inflates the layout and injects ivWeb through
 * ButterKnife. It then sets the title bar text and back icon, hides the complete button, and fills
 * ivWeb with a cloud icon drawn in dark grey.
 */
package com.belnerel.steps.activity.about;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;

public class IntroduceWebsiteActivity extends BaseSwipeBackActivity  {

    @InjectView(R.id.iv_web)
    ImageView ivWeb;

    private void initViews() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.website_label));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this, StepIcon.CLOUD);
        iconicFontDrawable.setIconColor(getResources().getColor(R.color.STEP_GREY_DARK));
        ivWeb.setBackground(iconicFontDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_website);
        // Injection must come after setContentView and before initViews, because initViews uses
        // ivWeb, which stays null until it is injected.
        ButterKnife.inject(this);

        initViews();
    }
}
