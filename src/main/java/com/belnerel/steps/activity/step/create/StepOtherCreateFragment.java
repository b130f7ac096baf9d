/*
 * Edits a general step made of a title, an optional location and a time range. addSections creates
 * a title section and a time section and commits them into the content container. setupItems then
 * adds the title and location fields to the title section, showStep copies a Step into those
 * fields, and buildStep reads them back into a Step. The sections are kept in fields, so
 * setupItems, showStep and buildStep all rely on addSections having run first.
 */
package com.belnerel.steps.activity.step.create;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.section.SectionTimeFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

public class StepOtherCreateFragment extends StepCreateFragment {
    private SectionTitleFragment titleSection;
    private SectionTimeFragment timeSection;

    @Override
    protected void addSections() {
        super.addSections();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        titleSection = new SectionTitleFragment();
        titleSection.setLabel(R.string.base_info);
        ft.add(R.id.ll_content, titleSection);

        timeSection = new SectionTimeFragment();
        timeSection.setLabel(R.string.time);
        ft.add(R.id.ll_content, timeSection);

        ft.commit();
    }

    @Override
    protected void setupItems() {
        FragmentActivity context = getActivity();

        // The field indexes used below follow the order in which fields are added here: 0 is the
        // title and 1 is the location.
        titleSection.addIconEditText(R.string.title, StepIcon.TITLE, context);
        titleSection.addIconEditText(R.string.location, StepIcon.LOCATION,
                context);
    }

    public void showStep(Step step) {
        if (step.getTitle() != null)
            titleSection.setFieldText(0, step.getTitle());

        if (step.getLocation() != null)
            titleSection.setFieldText(1, step.getLocation());

        // The time section restores the start and end times, their zone names and the all-day flag
        // whether or not a title or location was present.
        timeSection.restoreTimeState(step.getStartTime(),
                step.getStartTimeZoneName(), step.getEndTime(),
                step.getEndTimeZoneName(), step.getAllDay());
    }

    public Step buildStep(Step step) {
        FragmentActivity context = getActivity();

        String title = titleSection.getFieldText(0);
        // When BasicUtils.judgeNotNull rejects the title, a toast is shown and the method throws
        // before anything on the Step is changed, so the caller gets an exception instead of a
        // Step.
        if (!BasicUtils.judgeNotNull(title)) {
            ToastUtil.showShort(context, R.string.error_title);
            throw new IllegalArgumentException("wrong time");
        }
        String location = titleSection.getFieldText(1);

        // A given Step is edited in place, and null starts a new one.
        Step st = step == null ? new Step() : step;

        // The time section's return value replaces st, so the setters below act on the Step it
        // returns.
        st = timeSection.applyToStep(st, context);

        // An empty location leaves any earlier location on the Step unchanged.
        if (!location.isEmpty())
            st.setLocation(location);

        st.setTitle(title);

        return st;
    }
}
