/*
 * A compound LinearLayout for choosing when an entry happens, in one of three modes held in
 * pickType: start only, start and finish, or whole day. A tab click runs a select method that
 * restyles the buttons, shows or hides the finish row, sets pickType and calls refreshTimes, which
 * fills in missing times and redraws both labels through setStartTime and setFinishedTime. A click
 * on a time row opens a SublimePickerFragment preset from the stored calendar and zone. Its
 * callback stores the picked fields, then on the zone callback moves the calendar into that zone,
 * redraws and rechecks the range.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.TimeZone;

import java.util.Calendar;

public class TimeTab extends LinearLayout{

    @InjectView(R.id.tv_start)TextView tvStartBtn;
    @InjectView(R.id.tv_with_end) TextView tvWithEndBtn;
    @InjectView(R.id.tv_whole_day) TextView tvWholeDayBtn;

    @InjectView(R.id.line_finish) View lineFinish;
    @InjectView(R.id.line_whole_day) View wholeDayLine;

    @InjectView(R.id.ll_start_time) LinearLayout llStart;
    @InjectView(R.id.ll_finish_time) LinearLayout llFinish;

    @InjectView(R.id.tv_start_time) TextView tvStartTime;
    @InjectView(R.id.tv_finish_time) TextView tvFinishTime;

    /**
     * Both calendars are held by reference, not copied, and setStartTime and setFinishedTime
     * change them in place; finishTime stays null in start-only mode because setFinishedTime
     * clears it there.
     */
    private Calendar startTime, finishTime;
    /**
     * Each zone must be set before its label is drawn, since setStartTime and setFinishedTime read
     * its name.
     */
    private com.belnerel.steps.model.local.TimeZone startTimeZone, finishTimeZone;

    // 1: start only, 2: start and finish, 3: whole day
    private int pickType = 1;

    /**
     * Set only by hideWholeDayTab; when true, the with-end button is styled as the right end of a
     * two-button bar.
     */
    private boolean wholeDayHidden = false;

    /**
     * Keeps the picked wall-clock time and reads it in zoneName: the instant moves into that zone
     * and so does the calendar, so a later truncation to midnight happens there.
     */
    private static void moveToZone(Calendar calendar, String zoneName) {
        DateUtils.getInstance().setCalendarZone(calendar, zoneName);
        if (calendar != null) {
            calendar.setTimeZone(java.util.TimeZone.getTimeZone(zoneName));
            calendar.get(Calendar.HOUR_OF_DAY); // recomputes the fields in the new zone
        }
    }

    /**
     * onDateTimeRecurrenceSet only stores the picked fields. The label and the range check are updated in
     * onTimeZoneSet, so the zone callback is what refreshes the view. Seconds and milliseconds
     * are cleared, a date-only pick (hour and minute -1) starts at midnight, and the month is the
     * zero-based Calendar month. onTimeZoneSet moves the calendar into the picked zone, so the
     * whole-day truncation to midnight happens in that zone.
     */
    SublimePickerFragment.Callback startCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onDateTimeRecurrenceSet(int year, int monthOfYear,
                                  int dayOfMonth,
                                  int hourOfDay, int minute,
                                  SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                  String recurrenceRule) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, Math.max(hourOfDay, 0));
            calendar.set(Calendar.MINUTE, Math.max(minute, 0));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar;
        }

        @Override
        public void onTimeZoneSet(com.belnerel.steps.model.local.TimeZone timeZone) {
            startTimeZone = timeZone;
            // onDateTimeRecurrenceSet must already have run, because startTime is read here to
            // move and redraw it.
            moveToZone(startTime, startTimeZone.getName());
            setStartTime(pickType, startTime);

            isRangeValid();
        }

        // Cancelling leaves the stored time and zone as they were.
        @Override
        public void onCancelled() {

        }
    };

    /**
     * Works like startCallback for the finish time: it stores the picked fields in finishTime,
     * then onTimeZoneSet passes the calendar to moveToZone with the picked zone, redraws it for
     * the current mode and marks the label red if the start now lies after the finish.
     */
    SublimePickerFragment.Callback finishCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onDateTimeRecurrenceSet(int year, int monthOfYear,
                                  int dayOfMonth,
                                  int hourOfDay, int minute,
                                  SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                  String recurrenceRule) {
            // The fields are set in the device default zone here; onTimeZoneSet moves the calendar
            // afterwards.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, Math.max(hourOfDay, 0));
            calendar.set(Calendar.MINUTE, Math.max(minute, 0));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            finishTime = calendar;
        }

        @Override
        public void onTimeZoneSet(com.belnerel.steps.model.local.TimeZone timeZone) {
            finishTimeZone = timeZone;
            moveToZone(finishTime, finishTimeZone.getName());
            setFinishedTime(pickType, finishTime);
            isRangeValid();

        }

        @Override
        public void onCancelled() {

        }
    };

    /**
     * Both constructors end in initViews, so the context passed in must be a FragmentActivity.
     */
    public TimeTab(Context context) {
        super(context);

        initViews(context);
    }

    public TimeTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        wholeDayHidden = wholeDayHidden;

        initViews(context);
    }

    /**
     * Reports whole-day mode as 1 and both other modes as 0.
     */
    public int getAllDay(){
        if(pickType == 3)
            return 1;
        return 0;
    }

    public int getCurrentPickType() {
        return pickType;
    }

    /**
     * Returns the stored calendar itself, after setting its zone to finishTimeZone; that keeps the
     * instant but changes the fields it reports, and the caller shares the object with this view.
     * It is null in start-only mode.
     */
    public Calendar getFinishedTime() {
        if(finishTime != null && finishTimeZone != null){
            finishTime.setTimeZone(java.util.TimeZone.getTimeZone(finishTimeZone.getName()));
        }
        return finishTime;
    }

    public com.belnerel.steps.model.local.TimeZone getFinishedTimeZone() {
        return finishTimeZone;
    }

    /**
     * Same as getFinishedTime, for the start calendar and startTimeZone.
     */
    public Calendar getStartTime() {
        if(startTime != null && startTimeZone != null){
            startTime.setTimeZone(java.util.TimeZone.getTimeZone(startTimeZone.getName()));
        }
        return startTime;
    }

    public com.belnerel.steps.model.local.TimeZone getStartTimeZone() {
        return startTimeZone;
    }

    /**
     * A null argument changes nothing, so refreshTimes builds a default first. The passed calendar
     * is kept, not copied. Mode 1 empties the label and drops the finish time, mode 2 formats with
     * code 3, and mode 3 first cuts the calendar to midnight in its own zone, then formats with
     * code 1. finishTimeZone must be set for modes 2 and 3.
     */
    public void setFinishedTime(int pickType, Calendar finishTime){
        if(finishTime == null) return;
        this.finishTime = finishTime;
        String timeStr = "";
        switch (pickType) {
            case 1:
                timeStr = "";
                this.finishTime = null;
                break;
            case 2:
                timeStr = DateUtils.getInstance().formatDate(this.finishTime.getTime(), 3, finishTimeZone.getName());
                break;
            case 3:
                // Example: 17:45 on some day becomes 00:00 of that same day, in the zone the
                // calendar holds.
                this.finishTime.set(Calendar.HOUR_OF_DAY, 0);
                this.finishTime.set(Calendar.MINUTE, 0);
                this.finishTime.set(Calendar.SECOND, 0);
                this.finishTime.set(Calendar.MILLISECOND, 0);

                timeStr = DateUtils.getInstance().formatDate(this.finishTime.getTime(), 1, finishTimeZone.getName());
                break;
        }

        tvFinishTime.setText(timeStr);
    }

    /**
     * Only stores the zone found by name; the label is not redrawn, so call this before
     * setFinishedTime.
     */
    public void setFinishedTimeZoneName(String timeZoneName){
        finishTimeZone = TimeZoneDAO.getInstance().findByName(timeZoneName);
    }

    /**
     * Like setFinishedTime except the start is never dropped: modes 1 and 2 format the full time
     * alike, and mode 3 truncates the passed calendar to midnight in place. startTimeZone must be
     * set first.
     */
    public void setStartTime(int pickType, Calendar startTime){
        if(startTime == null) return;
        this.startTime = startTime;
        String timeStr = "";
        switch (pickType){
            case 1:
                timeStr = DateUtils.getInstance().formatDate(this.startTime.getTime(), 3, startTimeZone.getName());
                break;
            case 2:
                timeStr = DateUtils.getInstance().formatDate(this.startTime.getTime(), 3, startTimeZone.getName());
                break;
            case 3:
                this.startTime.set(Calendar.HOUR_OF_DAY, 0);
                this.startTime.set(Calendar.MINUTE, 0);
                this.startTime.set(Calendar.SECOND, 0);
                this.startTime.set(Calendar.MILLISECOND, 0);
                timeStr = DateUtils.getInstance().formatDate(this.startTime.getTime(), 1, startTimeZone.getName());
                break;
        }

        tvStartTime.setText(timeStr);
    }

    /**
     * Only stores the zone; call it before setStartTime, which reads the zone's name.
     */
    public void setStartTimeZoneName(String timeZoneName){
        startTimeZone = TimeZoneDAO.getInstance().findByName(timeZoneName);
    }


    /**
     * Inflates time_tab into this layout and binds the fields before any listener can use them.
     * The fragment manager is taken once from the FragmentActivity cast and shared by both row
     * listeners. Ending with selectStartTab gives the view its first state: start-only mode with a
     * default start time.
     */
    private void initViews(final Context context){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.time_tab, this);

        ButterKnife.inject(this, rootView);

        tvStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartTab(context);
            }
        });
        tvWithEndBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWithEndTab(context);
            }
        });
        tvWholeDayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWholeDayTab(context);
            }
        });

        final FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        llStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(fragmentManager, true, true, 1);
            }
        });
        llFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish row can only be clicked while visible, in modes 2 and 3, when
                // refreshTimes has already given finishTime a value.
                showPicker(fragmentManager, true, true, 2);

            }
        });
        selectStartTab(context);


    }

    /**
     * Styles the start button as checked and the others as unchecked; with the whole-day button
     * hidden, the with-end button takes the right-end drawable. Refreshing with mode 1 makes
     * setFinishedTime clear finishTime.
     */
    private void selectStartTab(Context context){
        tvStartBtn.setTextColor(context.getResources().getColor(R.color.white));
        CommonMethod.setTimeTabLeftChecked(tvStartBtn);
        if(wholeDayHidden){
            tvWithEndBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWithEndBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_right));
        }
        else {
            tvWithEndBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWithEndBtn.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvWholeDayBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWholeDayBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_right));
        }

        hideFinishRow();

        // pickType is set before refreshTimes so later picker callbacks and buildPickerOptions see
        // the new mode.
        pickType = 1;
        refreshTimes(pickType);
    }

    /**
     * In mode 3, refreshTimes truncates both stored calendars to midnight in place, so switching
     * back to another mode keeps the midnight times.
     */
    private void selectWholeDayTab(Context context){
        if (wholeDayHidden) {
            tvWithEndBtn.setTextColor(context.getResources().getColor(R.color.white));
            tvWithEndBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_right_checked));
        }
        else {
            tvWholeDayBtn.setTextColor(context.getResources().getColor(R.color.white));
            CommonMethod.setTimeTabRightChecked(tvWholeDayBtn);
            tvWithEndBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWithEndBtn.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        tvStartBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        tvStartBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_left));

        showFinishRow();

        pickType = 3;
        refreshTimes(pickType);
    }

    /**
     * If start-only mode had dropped finishTime, refreshTimes builds a new one an hour after the
     * start.
     */
    private void selectWithEndTab(Context context){
        if(wholeDayHidden){
            tvWithEndBtn.setTextColor(context.getResources().getColor(R.color.white));
            tvWithEndBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_right_checked));
        }else {
            tvWithEndBtn.setTextColor(context.getResources().getColor(R.color.white));
            tvWithEndBtn.setBackgroundColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWholeDayBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
            tvWholeDayBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_right));
        }

        tvStartBtn.setTextColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        tvStartBtn.setBackground(context.getResources().getDrawable(R.drawable.time_tab_button_left));

        showFinishRow();

        pickType = 2;
        refreshTimes(pickType);
    }

    /**
     * Fills any missing time, then draws both labels for the mode. A missing start takes the
     * user's calendar and zone, the zone first because setStartTime reads it. The default finish
     * is built from startTime after setStartTime has run, so in mode 3 it counts from the midnight
     * start: with both in one zone, start 00:00 gives 01:00, which setFinishedTime cuts back to
     * 00:00. In mode 1 the default is built and then discarded.
     */
    private void refreshTimes(int pickType){
        Context context = getContext();

        if(startTime == null){
            Calendar current = DataUtils.getInstance().getUserCalendar(context);
            startTimeZone = DateUtils.getInstance().getUserZone(context);
            setStartTime(pickType, current);
        }
        else
            setStartTime(pickType, startTime);


        if(finishTime == null){
            // Default finish time is one hour after the start. It takes the user's zone, not the
            // start's zone, and is counted in that zone.
            finishTimeZone = DateUtils.getInstance().getUserZone(context);
            Calendar finishDate = Calendar.getInstance(java.util.TimeZone.getTimeZone(finishTimeZone.getName()));
            finishDate.setTime(startTime.getTime());
            finishDate.add(Calendar.HOUR_OF_DAY, 1);
            setFinishedTime(pickType, finishDate);
        }else {
            setFinishedTime(pickType, finishTime);
        }

        // Clears any red left by isRangeValid; the range is not rechecked here.
        tvFinishTime.setTextColor(Color.BLACK);
    }
    private void showFinishRow(){
        // The divider line and the finish row are always shown and hidden together.
        lineFinish.setVisibility(VISIBLE);
        llFinish.setVisibility(VISIBLE);
    }
    private void hideFinishRow(){
        lineFinish.setVisibility(GONE);
        llFinish.setVisibility(GONE);
    }

    private static final String PICKER_TAG = "SUBLIME_PICKER";

    /**
     * The date picker is always turned on; the time picker is added for modes 1 and 2. The Boolean
     * half of the pair comes from displayOptions being nonzero, and showPicker only reads the
     * options half.
     */
    private Pair<Boolean, SublimeOptions> buildPickerOptions() {
        int displayOptions = 0;

        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;

        // The time picker is not offered for whole-day entries
        if (pickType != 3) {
            displayOptions |= SublimeOptions.ACTIVATE_TIME_PICKER;
        }
        SublimeOptions options = new SublimeOptions();
        options.setDisplayOptions(displayOptions);

        Pair<Boolean, SublimeOptions> optionsPair = new Pair<>(displayOptions != 0 ? true : false,
                options);
        return optionsPair;
    }

    /**
     * reason 1 opens the picker for the start and any other value opens it for the finish; animate
     * and hidePickerOptions are not read. The preset reads the stored instant in the stored zone:
     * setTimeZone after setTime keeps the instant but makes the fields report that zone, so 22:00
     * UTC in a zone eight hours ahead presets 06:00 on the next day. The month passed on is
     * Calendar's zero-based month.
     */
    private void showPicker(FragmentManager fragmentManager, boolean animate, boolean hidePickerOptions, int reason){

        SublimePickerFragment pickerFrag = new SublimePickerFragment();



        Pair<Boolean, SublimeOptions> optionsPair = buildPickerOptions();

        if(reason == 1){
            pickerFrag.setCallback(startCallback);
            pickerFrag.setTimeZone(startTimeZone);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime.getTime());
            calendar.setTimeZone(java.util.TimeZone.getTimeZone(startTimeZone.getName()));
            optionsPair.second.setDateParams(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            optionsPair.second.setTimeParams(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }
        else{
            pickerFrag.setCallback(finishCallback);
            pickerFrag.setTimeZone(finishTimeZone);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(finishTime.getTime());
            calendar.setTimeZone(java.util.TimeZone.getTimeZone(finishTimeZone.getName()));
            optionsPair.second.setDateParams(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            optionsPair.second.setTimeParams(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        // Options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);

        // Each call builds a new fragment and shows it under the same tag.
        pickerFrag.show(fragmentManager, PICKER_TAG);


    }

    /**
     * A null finishTime, as in start-only mode, counts as valid; startTime must be set. Only a
     * start strictly after the finish turns the label red and returns false, so equal instants
     * pass, such as both at 00:00 of one day in whole-day mode.
     */
    public boolean isRangeValid() {
        if (finishTime == null) {
            return true;
        }
        if (startTime.getTimeInMillis() > finishTime.getTimeInMillis()){
            tvFinishTime.setTextColor(Color.RED);
            return false;
        }

        tvFinishTime.setTextColor(Color.BLACK);

        return true;
    }

    /**
     * Hides the whole-day button and its divider, then reselects the start tab so the bar is
     * restyled as two buttons and the mode returns to 1.
     */
    public void hideWholeDayTab(Context context){
        wholeDayHidden = true;
        tvWholeDayBtn.setVisibility(GONE);
        wholeDayLine.setVisibility(GONE);
        selectStartTab(context);
    }

    /**
     * Takes the same codes as pickType; any value other than 1, 2 or 3 changes nothing.
     */
    public void selectTab(int pickType, Context context) {
        switch (pickType){
            case 1:
                selectStartTab(context);
                break;
            case 2:
                selectWithEndTab(context);
                break;
            case 3:
                selectWholeDayTab(context);
                break;
        }
    }
}
