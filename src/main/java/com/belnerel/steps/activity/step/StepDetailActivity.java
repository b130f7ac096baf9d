/*
 * Shows all steps of one event as pages in a swipeable pager, with a current/total indicator, a
 * back button and an edit button for the step on screen. onCreate loads the event from the intent,
 * loads and orders its steps, builds the views and listeners, calls the onStepsReady hook and
 * opens the requested page. refreshSteps reloads the list later and rebuilds the pages. The
 * adapter reads the shared steps list for its count, titles and fragments, so that list must be
 * loaded before setupViews runs. A static instance field lets other screens reach the live detail
 * screen.
 */
package com.belnerel.steps.activity.step;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.custom.activity.CustomViewPager;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StepDetailActivity extends BaseSwipeBackFragmentActivity {

    private Event event;

    /**
     * Steps of the event in display order; subclasses can read it, and loadSteps replaces the
     * whole list.
     */
    protected List<Step> steps;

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

    @InjectView(R.id.ll_activity_container)
    LinearLayout llContainer;

    StepDetailPagerAdapter pagerAdapter;
    /**
     * Set in onCreate and onResume and cleared in onDestroy by the screen that holds it, so other
     * screens see null whenever no detail screen is alive.
     */
    private static StepDetailActivity instance;

    /**
     * Searches the steps by id in order; an id that is not found gives 0, the first page.
     */
    private int findIndexById(long stepId) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getId().longValue() == stepId) {
                return i;
            }
        }
        return 0;
    }

    public static StepDetailActivity getInstance() {
        return instance;
    }

    /**
     * With no event, the list is left as it was. A null result becomes an empty list so that
     * size() works; otherwise arrangeStepsDefault reorders the steps, with null as its second
     * argument.
     */
    private void loadSteps() {
        if (event == null) {
            return;
        }
        steps = event.steps(event.getRowStatus());
        if (steps == null) {
            steps = new ArrayList<Step>();
        } else {
            StepService stepService = StepService.getInstance();
            steps = stepService.arrangeStepsDefault(steps, null);
        }
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the first of 5 pages shows 1/5.
                tvIndicator.setText(position + 1 + "/" + steps.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tvIndicator.requestFocus();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final StepDetailActivity activity = this;
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canClick reports false, the tap is dropped.
                if (!CommonUtils.canClick())
                    return;
                int index = viewPager.getCurrentItem();
                Step s = steps.get(index);
                // The editor gets the position counted from 1 (index + 1) together with the Step
                // itself.
                UIHelper.getInstance().startStepEditor(activity, index + 1, s);
            }
        });
    }

    private void setupViews() {
        pagerAdapter = new StepDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        IconicFontDrawable iconicFontDrawableBack = new IconicFontDrawable(this);
        iconicFontDrawableBack.setIcon(StepIcon.LEFT);
        iconicFontDrawableBack.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(iconicFontDrawableBack);

        IconicFontDrawable iconicFontDrawableEdit = new IconicFontDrawable(this);
        iconicFontDrawableEdit.setIcon(StepIcon.EDIT);
        iconicFontDrawableEdit.setIconColor(getResources().getColor(R.color.white));
        ivEdit.setBackground(iconicFontDrawableEdit);

        tvIndicator.setText(viewPager.getCurrentItem() + 1 + "/" + steps.size());
        EventService eventService = EventService.getInstance();
        eventService.setBlurredBackground(this, event, llContainer, getResources());
    }

    /**
     * Reloads the steps from the event and rebuilds all pages. If the list becomes empty, the
     * screen finishes, but the adapter is still notified and the indicator is still set in this
     * call. Nothing runs once the screen is already finishing.
     */
    public void refreshSteps() {
        if (!isFinishing()) {
            loadSteps();

            if (steps.size() == 0) {
                finish();
            }
            pagerAdapter.notifyDataSetChanged();
            tvIndicator.setText(viewPager.getCurrentItem() + 1 + "/" + steps.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_detail);
        ButterKnife.inject(this);
        StepDetailActivity.instance = this;
        long eventId = 0;
        long stepId = 0;
        int stepIndex = -1;
        if (getIntent() != null) {
            eventId = getIntent().getLongExtra("event_id", 0);
            stepId = getIntent().getLongExtra("step_id", 0);
            if (eventId != 0) {
                event = Event.load(Event.class, eventId);
            }
            Log.d("dev", "eventId = " + eventId);
            stepIndex = getIntent().getIntExtra("step_index", -1);
        }
        // The screen needs an event and either step_index or step_id; -1 and 0 are the defaults
        // that mark a missing extra.
        if (event == null || (stepIndex == -1 && stepId == 0)) {
            ToastUtil.showShort(StepDetailActivity.this, R.string.error_event_lose);
            finish();
        } else {
            loadSteps();
            setupViews();
            setupListeners();
            // step_id is used only when step_index is absent, and an id that matches no step opens
            // the first page.
            if (stepIndex == -1 && stepId != 0) {
                stepIndex = findIndexById(stepId);
            }
            // onStepsReady is an empty hook for subclasses. It is called after steps, views and
            // listeners are set up and before the page is chosen.
            onStepsReady();
            setCurrentPage(stepIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StepDetailActivity.instance = this;
    }

    @Override
    public void onDestroy() {
        // Clears the field only while it still points at this screen, because another detail
        // screen may have replaced it in its onCreate or onResume.
        if (StepDetailActivity.instance == this) {
            StepDetailActivity.instance = null;
        }
        super.onDestroy();
    }

    protected void onStepsReady() {
    }

    private void setCurrentPage(int stepIndex) {
        // An index past the end of the list leaves the pager on its current page.
        if (viewPager == null || stepIndex >= steps.size()) {
            return;
        }
        viewPager.setCurrentItem(stepIndex);
    }

    public class StepDetailPagerAdapter extends FragmentPagerAdapter {

        public StepDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public Fragment getItem(int i) {
            boolean isLastStep = false;
            // isLastStep is computed only for Hotel steps, from containsStepBefore over the list,
            // this position and this step's id; for every other category it stays false.
            if (steps.get(i).getCategory().equals("Hotel")) {
                StepService stepService = StepService.getInstance();
                isLastStep = stepService.containsStepBefore(steps, i, steps.get(i).getId().longValue());
            }
            return StepDetailFragment.newInstance(steps.get(i), isLastStep);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return steps.get(position).getTitle();
        }

        /**
         * FragmentPagerAdapter reuses a fragment it already holds for a position and then skips
         * getItem. The current step and flag are therefore pushed into the fragment here too,
         * using the same isLastStep rule as getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StepDetailFragment fragment = (StepDetailFragment) super.instantiateItem(container, position);
            boolean isLastStep = false;
            if (steps.get(position).getCategory().equals("Hotel")) {
                StepService stepService = StepService.getInstance();
                isLastStep = stepService.containsStepBefore(steps, position, steps.get(position).getId().longValue());
            }
            fragment.setStepData(steps.get(position), isLastStep);
            return fragment;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
         * is how refreshSteps gets the reloaded list onto the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
