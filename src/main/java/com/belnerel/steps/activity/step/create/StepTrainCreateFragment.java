/*
 * Edits a train step made of a train number, a departure time and station, and an arrival time and
 * station. Each time is held in fields as a Calendar and TimeZone pair, set either by the picker
 * callbacks or by showStep, and the update*Text helpers render that pair into field 0 of its
 * section. buildStep copies the fields into the Step's StepTrain and hands the times to
 * applyStartTime and applyEndTime. It rejects an arrival that DateUtils does not place after the
 * departure, then saves the StepTrain and attaches it. The sections are made in addSections and
 * used by every other method, so that method must run first.
 */
package com.belnerel.steps.activity.step.create;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.TimeZone;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;

public class StepTrainCreateFragment extends StepCreateFragment {
    private SectionTitleFragment trainSection;
    private SectionTitleFragment departureSection;
    private SectionTitleFragment arrivalSection;

    /**
     * These hold the departure time and zone. Both stay null until a picker sets them or showStep
     * restores them, and a null zone is passed on to formatDate as a null zone name.
     */
    private Calendar departureCalendar;
    private TimeZone departureZone;

    /**
     * These hold the arrival time and zone, under the same rules as the departure pair.
     */
    private Calendar arrivalCalendar;
    private TimeZone arrivalZone;

    /**
     * Formats the arrival time with its zone name and shows it in field 0 of the arrival section.
     * It does nothing until an arrival time exists.
     */
    private void updateArrivalText() {
        if (arrivalCalendar == null) return;

        String timeZoneName = arrivalZone == null ? null : arrivalZone.getName();
        String datetimeText = DateUtils.getInstance().formatDate(arrivalCalendar.getTime(), 3,
                timeZoneName);
        arrivalSection.setFieldText(0, datetimeText);
    }

    /**
     * Does the same as updateArrivalText for the departure pair, writing into field 0 of the
     * departure section.
     */
    private void updateDepartureText() {
        if (departureCalendar == null) return;

        String timeZoneName = departureZone == null ? null : departureZone.getName();
        String datetimeText = DateUtils.getInstance().formatDate(departureCalendar.getTime(), 3,
                timeZoneName);
        departureSection.setFieldText(0, datetimeText);
    }

    @Override
    protected void addSections() {
        super.addSections();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        trainSection = new SectionTitleFragment();
        trainSection.setLabel(R.string.step_train_info);
        departureSection = new SectionTitleFragment();
        departureSection.setLabel(R.string.set_out);
        arrivalSection = new SectionTitleFragment();
        arrivalSection.setLabel(R.string.arrive);


        // The three sections go into the normal content container in display order: train,
        // departure, arrival.
        ft.add(R.id.ll_normal_content, trainSection);
        ft.add(R.id.ll_normal_content, departureSection);
        ft.add(R.id.ll_normal_content, arrivalSection);

        ft.commit();
    }

    @Override
    protected void setupItems() {
        final Context context = getActivity();

        // Field indexes follow the order in which fields are added. The train section has only
        // field 0 for the number, and the departure and arrival sections each use 0 for the time
        // and 1 for the station.
        trainSection.addIconEditText(R.string.train_no, StepIcon.TRAIN, context);

        departureSection.addClickableIconEditText(R.string.start_time, StepIcon.CLOCK,
                context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on the current departure time and zone, either of which
                        // may still be null before the first pick.
                        TimePickerUtils.getInstance().showPicker(
                                context, false,
                                departureCalendar, departureZone,
                                new SublimePickerFragment.Callback() {
                                    @Override
                                    public void onDateTimeRecurrenceSet(int y, int m, int d,
                                                                        int hd, int md,
                                                                        SublimeRecurrencePicker.RecurrenceOption option,
                                                                        String recurrenceRule) {
                                        // A fresh Calendar is built from now, year, month, day,
                                        // hour and minute are set, and seconds and milliseconds
                                        // are cleared, so choosing 09:30 gives 09:30:00.
                                        // The month is stored as given, so it must be
                                        // zero-based (January is 0).
                                        departureCalendar = Calendar.getInstance();
                                        departureCalendar.set(Calendar.YEAR, y);
                                        departureCalendar.set(Calendar.MONTH, m);
                                        departureCalendar.set(Calendar.DATE, d);
                                        departureCalendar.set(Calendar.HOUR_OF_DAY, hd);
                                        departureCalendar.set(Calendar.MINUTE, md);
                                        departureCalendar.set(Calendar.SECOND, 0);
                                        departureCalendar.set(Calendar.MILLISECOND, 0);
                                    }

                                    @Override
                                    public void onTimeZoneSet(TimeZone selectedTimeZone) {
                                        // The text is refreshed here rather than in the date
                                        // callback, so the field shows a new time only after a
                                        // zone is chosen. setCalendarZone is also given the
                                        // Calendar and the new zone's name.
                                        departureZone = selectedTimeZone;
                                        DateUtils.getInstance()
                                                .setCalendarZone(departureCalendar,
                                                        departureZone.getName());
                                        updateDepartureText();
                                    }

                                    // Cancelling leaves the previous departure time and zone
                                    // unchanged.
                                    @Override
                                    public void onCancelled() {

                                    }
                                });
                    }
                });

        departureSection.addIconEditText(R.string.start_station, StepIcon.LOCATION, context);

        arrivalSection.addClickableIconEditText(R.string.arrive_time, StepIcon.CLOCK,
                context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimePickerUtils.getInstance().showPicker(
                                context, false,
                                arrivalCalendar, arrivalZone,
                                new SublimePickerFragment.Callback() {
                                    @Override
                                    public void onDateTimeRecurrenceSet(int y, int m, int d,
                                                                        int hd, int md,
                                                                        SublimeRecurrencePicker.RecurrenceOption option,
                                                                        String recurrenceRule) {
                                        // Same construction as the departure time: seconds and
                                        // milliseconds are cleared, and the month is zero-based.
                                        arrivalCalendar = Calendar.getInstance();
                                        arrivalCalendar.set(Calendar.YEAR, y);
                                        arrivalCalendar.set(Calendar.MONTH, m);
                                        arrivalCalendar.set(Calendar.DATE, d);
                                        arrivalCalendar.set(Calendar.HOUR_OF_DAY, hd);
                                        arrivalCalendar.set(Calendar.MINUTE, md);
                                        arrivalCalendar.set(Calendar.SECOND, 0);
                                        arrivalCalendar.set(Calendar.MILLISECOND, 0);
                                    }

                                    @Override
                                    public void onTimeZoneSet(TimeZone selectedTimeZone) {
                                        // As with departure, the arrival text is refreshed only
                                        // once a zone is chosen.
                                        arrivalZone = selectedTimeZone;
                                        DateUtils.getInstance()
                                                .setCalendarZone(arrivalCalendar,
                                                        arrivalZone.getName());
                                        updateArrivalText();
                                    }

                                    // Cancelling keeps the previous arrival time and zone.
                                    @Override
                                    public void onCancelled() {

                                    }
                                });
                    }
                });

        arrivalSection.addIconEditText(R.string.arrive_station, StepIcon.LOCATION, context);
    }

    public void showStep(Step step) {
        StepTrain stepTrain = step.getStepTrain();

        // Without a StepTrain nothing is restored, not even the Step's times.
        if (stepTrain == null) return;
        if (stepTrain.getTrainNo() != null)
            trainSection.setFieldText(0, stepTrain.getTrainNo());
        if (step.getStartTime() != null) {
            // The Step's start time and start zone name restore the departure pair. The zone comes
            // from TimeZoneDAO.findByName, and the text field is refreshed straight away.
            departureCalendar = Calendar.getInstance();
            departureCalendar.setTime(step.getStartTime());
            departureZone = TimeZoneDAO.getInstance().findByName(step.getStartTimeZoneName());
            updateDepartureText();
        }
        if (step.getEndTime() != null) {
            // The end time and end zone name restore the arrival pair in the same way.
            arrivalCalendar = Calendar.getInstance();
            arrivalCalendar.setTime(step.getEndTime());
            arrivalZone = TimeZoneDAO.getInstance().findByName(step.getEndTimeZoneName());
            updateArrivalText();
        }
        if (stepTrain.getDepartureStationName() != null)
            departureSection.setFieldText(1, stepTrain.getDepartureStationName());
        if (stepTrain.getArrivalStationName() != null)
            arrivalSection.setFieldText(1, stepTrain.getArrivalStationName());
    }

    public Step buildStep(Step step) {
        // An existing Step and its StepTrain are reused, and the train number and both station
        // names are always overwritten with the field text.
        Step st = step == null ? new Step() : step;
        StepTrain stepTrain = st.getStepTrain();

        if (stepTrain == null) stepTrain = new StepTrain();

        stepTrain.setTrainNo(trainSection.getFieldText(0));
        // The departure time is set only when a departure has been picked or restored.
        // applyStartTime also receives the Step, and its result becomes the train's departure
        // time.
        if (departureCalendar != null)
            stepTrain.setDepartureTime(applyStartTime(departureCalendar, departureZone, st));
        stepTrain.setDepartureStationName(departureSection.getFieldText(1));

        if (arrivalCalendar != null)
            stepTrain.setArrivalTime(applyEndTime(arrivalCalendar, arrivalZone, st));
        stepTrain.setArrivalStationName(arrivalSection.getFieldText(1));

        // The method continues only when DateUtils.isBefore accepts the departure as before the
        // arrival. Otherwise a toast is shown and null is returned without saving or attaching the
        // StepTrain.
        if (!DateUtils.getInstance().isBefore(stepTrain.getDepartureTime(),
                stepTrain.getArrivalTime())) {
            ToastUtil.showShort(getActivity(), R.string.error_arrival_time);
            return null;
        }

        // The StepTrain is saved only after both times have been applied and checked, and it is
        // then attached to the Step.
        stepTrain.saveWithTime();
        st.setStepTrain(stepTrain);

        return st;
    }
}
