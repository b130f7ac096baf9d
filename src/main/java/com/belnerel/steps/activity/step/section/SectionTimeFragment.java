/*
 * Wraps a TimeTab that holds a start and a finish time with their time zones, copies those values
 * into a Step, and restores them from stored step values. The tab is created by initTimeTab, which
 * runs from bindLabel or restoreTimeState, and the getters and setters need it to exist first.
 * Pick type 1 means start only, 2 means start and end, and 3 means all day, as the tab selection
 * in restoreTimeState shows.
 */
package com.belnerel.steps.activity.step.section;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.TimeTab;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.TimeZone;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;
import java.util.Date;

public class SectionTimeFragment extends SectionFragment {
    private TimeTab timeTab;

    /**
     * The null check makes sure the tab is created and added only once, even when both bindLabel
     * and restoreTimeState call this.
     */
    private void initTimeTab() {
        setLabel(R.string.time);
        FragmentActivity context = getActivity();
        if (timeTab == null) {
            timeTab = new TimeTab(context);
            addView(timeTab, false);
        }
    }

    /**
     * Needs initTimeTab to have run, because timeTab is null before that.
     */
    public void setFinishTime(int type, Calendar finished) {
        timeTab.setFinishedTime(type, finished);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        initTimeTab();
    }

    public int getAllDay() {
        return timeTab.getAllDay();
    }

    public TimeZone getFinishTimeZone() {
        return timeTab.getFinishedTimeZone();
    }

    public Calendar getFinishTime() {
        return timeTab.getFinishedTime();
    }

    public Calendar getStartTime() {
        return timeTab.getStartTime();
    }

    public TimeZone getStartTimeZone() {
        return timeTab.getStartTimeZone();
    }

    /**
     * Only asks the tab to hide its whole-day tab, passing the activity as the context.
     */
    public void showTimePicker() {
        Context context = getActivity();
        timeTab.hideWholeDayTab(context);
    }

    public boolean isTimeValid() {
        return timeTab.isRangeValid();
    }

    /**
     * Always writes the start time and zone first. For pick type 1 it clears the end time, the end
     * zone and the all-day flag. For any other type it copies the all-day flag and writes the end
     * only if the range is valid; otherwise it shows a toast and throws, and the step keeps the
     * start values already written. A null step is returned as null.
     */
    public Step applyToStep(Step step, Context context) throws IllegalArgumentException {
        if (step != null) {
            Calendar startTime = getStartTime();
            Calendar endTime = getFinishTime();
            TimeZone startTimeZone = getStartTimeZone();
            TimeZone endTimeZone = getFinishTimeZone();
            step.setStartTimeZoneName(startTimeZone.getName());
            step.setStartTime(startTime.getTime());
            // Type 1 is the start-only pick, the same type that restoreTimeState selects when only
            // a start time is stored.
            if (timeTab.getCurrentPickType() != 1) {
                step.setAllDay(getAllDay());
                if (isTimeValid()) {
                    step.setEndTimeZoneName(endTimeZone.getName());
                    step.setEndTime(endTime.getTime());
                } else {
                    ToastUtil.showShort(context, R.string.error_end_time);
                    throw new IllegalArgumentException("wrong time");
                }
            } else {
                step.setAllDay(0);
                step.removeEndTime();
                step.setEndTimeZoneName(null);
            }
        }
        return step;
    }

    public void setStartTime(int type, Calendar start) {
        timeTab.setStartTime(type, start);
    }

    /**
     * The tab is chosen by the all_day flag first and then by which dates are non-null. all_day 1
     * needs both dates, because Calendar.setTime rejects null. With no all-day flag and no start
     * time, nothing changes.
     */
    public void restoreTimeState(Date start_time, String start_time_zone, Date end_time,
                                 String end_time_zone, int all_day) {
        if (timeTab == null) {
            initTimeTab();
        }
        if (all_day == 1) {//全天
            timeTab.selectTab(3, getActivity());
            timeTab.setStartTimeZoneName(start_time_zone);
            timeTab.setFinishedTimeZoneName(end_time_zone);
            Calendar cal = Calendar.getInstance();
            cal.setTime(start_time);
            setStartTime(3, cal);
            // A new Calendar is made for the finish value, so the start Calendar already handed to
            // the tab is not changed by setTime.
            cal = Calendar.getInstance();
            cal.setTime(end_time);
            setFinishTime(3, cal);
        } else if (start_time != null && end_time != null) {//设置了开始和结束
            timeTab.selectTab(2, getActivity());
            timeTab.setStartTimeZoneName(start_time_zone);
            timeTab.setFinishedTimeZoneName(end_time_zone);
            Calendar cal = Calendar.getInstance();
            cal.setTime(start_time);
            setStartTime(2, cal);
            cal = Calendar.getInstance();
            cal.setTime(end_time);
            setFinishTime(2, cal);
        } else if (start_time != null) {//只设置了开始
            timeTab.selectTab(1, getActivity());
            timeTab.setStartTimeZoneName(start_time_zone);
            Calendar cal = Calendar.getInstance();
            cal.setTime(start_time);
            setStartTime(1, cal);
        }
    }
}
