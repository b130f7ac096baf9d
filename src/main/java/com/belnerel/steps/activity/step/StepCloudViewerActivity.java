/*
 * Read-only pager over steps, opened with a single Step passed as the "step" intent extra.
 * onCreate binds the views, then loads the list, builds the pager and icons, and attaches
 * listeners. Last, it turns the edit button into a copy action. A missing step shows an error and
 * closes the screen before any of that. The indicator shows the one-based page and the list size,
 * and the pager adapter reads the steps field on each call, so it follows the current list.
 */
package com.belnerel.steps.activity.step;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.custom.activity.CustomViewPager;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.StepService;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StepCloudViewerActivity extends BaseSwipeBackFragmentActivity {

    StepDetailPagerAdapter pagerAdapter;

    @InjectView(R.id.pager)
    protected CustomViewPager viewPager;
    @InjectView(R.id.tv_indicator)
    TextView tvIndicator;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.iv_edit)
    protected ImageView ivEdit;

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_edit)
    protected LinearLayout llEdit;
    @InjectView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Holds the live activity from onCreate until onDestroy clears it.
     */
    private static StepCloudViewerActivity instance;

    private Step step = null;
    protected List<Step> steps = new ArrayList<>();


    private void loadSteps() {
        steps.add(step);

        // The arranged list replaces the field. This is why setupViews, which sizes the pager and
        // indicator from steps, runs after this method.
        steps = StepService.getInstance().arrangeStepsDefault(steps, null);
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any scroll state change moves focus to the indicator text.
                tvIndicator.requestFocus();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                //Update the title indicator
                tvIndicator.setText((position + 1) + "/" + steps.size());

            }

        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final StepCloudViewerActivity activity = this;
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isActionAllowed()) {
                    return;
                }
                int index = viewPager.getCurrentItem();
                Step step = steps.get(index);
                // The editor receives the one-based step number along with the step itself.
                UIHelper.getInstance().startStepEditor(activity, index + 1, step);
            }
        });


    }

    private void setupViews() {
        pagerAdapter = new StepDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        IconicFontDrawable backDrawable = new IconicFontDrawable(this);
        backDrawable.setIcon(StepIcon.LEFT);
        backDrawable.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(backDrawable);

        IconicFontDrawable editDrawable = new IconicFontDrawable(this);
        editDrawable.setIcon(StepIcon.EDIT);
        editDrawable.setIconColor(getResources().getColor(R.color.white));
        ivEdit.setBackground(editDrawable);

        // Shows the starting page before any page change fires; page 0 of n steps reads 1/n.
        tvIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + steps.size());
        rlTitle.setBackgroundColor(android.graphics.Color.BLACK);
    }

    // Turns the edit button into a copy-to-event action
    protected void setupCopyAction() {
        // Replaces the edit icon from setupViews and, below, the edit listener from
        // setupListeners. It must run after both, or the edit action would come back.
        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this, StepIcon.COPY_EVENT);
        iconicFontDrawable.setIconColor(Color.WHITE);
        ivEdit.setBackground(iconicFontDrawable);

        final StepCloudViewerActivity activity = this;
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with the edit action, the tap is dropped when CommonUtils.isActionAllowed
                // reports false.
                if (!CommonUtils.isActionAllowed()) {
                    return;
                }

                AVAnalytics.onEvent(StepCloudViewerActivity.this, "Bar_Button_Actions", "Copy_Step");

                int index = viewPager.getCurrentItem();
                Step step = steps.get(index);
                UIHelper.getInstance().startMsgStepCopyToEventWithStep(activity, step);

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_detail);
        ButterKnife.inject(this);

        instance = this;

        if (getIntent() != null) {
            step = (Step) getIntent().getSerializableExtra("step");
        }
        // Without a step there is nothing to page through. The screen therefore closes and returns
        // before setup touches the views.
        if (step == null) {
            ToastUtil.showShort(this, R.string.error_step_lose);
            finish();
            return;
        }

        loadSteps();
        setupViews();
        setupListeners();
        setupCopyAction();
    }


    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * An inner class, so its page count and pages come from the activity's current steps field.
     */
    public class StepDetailPagerAdapter extends FragmentPagerAdapter {
        public StepDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return steps.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for this position yet. Later
            // showings go through the refresh in instantiateItem.
            return StepDetailFragment.newInstance(steps.get(position), false, true);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return steps.get(position).getTitle();
        }

        /**
         * FragmentPagerAdapter reuses a fragment it already holds and skips getItem. The current
         * step is therefore pushed into the fragment on every instantiation.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StepDetailFragment fragment = (StepDetailFragment) super.instantiateItem(container, position);
            fragment.setStepData(steps.get(position), false);
            return fragment;
        }

        /**
         * Treats every page as changed. After notifyDataSetChanged, the pager rebuilds each page
         * and instantiateItem refreshes its step.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
