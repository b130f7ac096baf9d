/*
 * Builds the transport part of a step-creation form with three titled sections: transport type and
 * tag, departure time and station, and arrival time and station. Times are chosen in a date-time
 * picker whose callbacks first store a new Calendar and then a time zone; only the zone callback
 * applies the zone and shows the formatted time. fillFromStep copies a saved Step into the rows
 * and time fields, and collectStep reads them back into the Step's StepTransport. collectStep
 * rejects an arrival that is not after the departure. setupItems depends on the section fragments
 * that addSections creates.
 */
package com.belnerel.steps.activity.step.create;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepTransport;
import com.belnerel.steps.model.local.TimeZone;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;

public class StepTransportCreateFragment extends StepCreateFragment {

    /**
     * Each section holds rows addressed by index in the order setupItems adds them: row 0 is the
     * clickable row (type or time) and row 1 is the free-text row (tag or station).
     */
    private SectionTitleFragment transportSection;
    private SectionTitleFragment departureSection;
    private SectionTitleFragment arrivalSection;

    /**
     * Labels for the transport-type action sheet, filled by initTransportTypes. The tapped
     * position indexes this array, so its order is the order of the sheet's items.
     */
    public final String[] transportTypes = new String[8];

    /**
     * Null until a time is picked or filled from a step. While null, the departure row is not
     * updated and collectStep leaves the transport's departure time as it was.
     */
    private Calendar departureTime;
    private TimeZone departureTimeZone;

    /**
     * Plays the same role as the departure pair, for the arrival row.
     */
    private Calendar arrivalTime;
    private TimeZone arrivalTimeZone;

    /**
     * Fills all eight slots from string resources. getString needs the fragment to be attached to
     * its host.
     */
    private void initTransportTypes() {
        transportTypes[0] = getString(R.string.transport_type_1);
        transportTypes[1] = getString(R.string.transport_type_2);
        transportTypes[2] = getString(R.string.transport_type_3);
        transportTypes[3] = getString(R.string.transport_type_4);
        transportTypes[4] = getString(R.string.transport_type_5);
        transportTypes[5] = getString(R.string.transport_type_6);
        transportTypes[6] = getString(R.string.transport_type_7);
        transportTypes[7] = getString(R.string.transport_type_8);
    }

    @Override
    protected void addSections() {
        super.addSections();

        // All three sections go into the same container in one transaction, so they appear in the
        // order transport, departure, arrival.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        transportSection = new SectionTitleFragment();
        transportSection.setLabel(R.string.step_transport_info);
        departureSection = new SectionTitleFragment();
        departureSection.setLabel(R.string.set_out);
        arrivalSection = new SectionTitleFragment();
        arrivalSection.setLabel(R.string.arrive);

        ft.add(R.id.ll_normal_content, transportSection);
        ft.add(R.id.ll_normal_content, departureSection);
        ft.add(R.id.ll_normal_content, arrivalSection);
        ft.commit();

        // The labels are loaded here, once the fragment is attached, so that the action sheet
        // built later in setupItems has them.
        initTransportTypes();
    }

    @Override
    protected void setupItems() {
        final Context context = getActivity();

        transportSection.addClickableIconEditText(R.string.transport_type, StepIcon.TAG, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet lists transportTypes. A tap copies the label at that position into row
                // 0 of the transport section (position 2 writes transportTypes[2]) and then closes
                // the sheet.
                final ActionSheetDialog dialog = new ActionSheetDialog(context, transportTypes, null);
                dialog.title(getString(R.string.transport_type))
                        .titleTextSize_SP(14.5f)
                        .layoutAnimation(null).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        transportSection.setFieldText(0, transportTypes[position]);
                        dialog.dismiss();
                    }
                });
            }
        });
        // Row 1 of the transport section is free text, which collectStep stores as the transport's
        // info.
        transportSection.addIconEditText(R.string.transport_tag, StepIcon.CONFIRMATION_NO, context);

        departureSection.addClickableIconEditText(R.string.start_time, StepIcon.CLOCK, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current departure time and zone. Either may still be
                // null before the first pick.
                TimePickerUtils.getInstance().showPicker(context, false, departureTime, departureTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // Each pick builds a new Calendar from "now", with seconds and milliseconds
                        // cleared so that only year through minute carry a value. The
                        // field text is not refreshed here; it is refreshed only from
                        // onTimeZoneSet.
                        departureTime = Calendar.getInstance();

                        departureTime.set(Calendar.YEAR, year);
                        departureTime.set(Calendar.MONTH, monthOfYear);
                        departureTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        departureTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        departureTime.set(Calendar.MINUTE, minute);
                        departureTime.set(Calendar.SECOND, 0);
                        departureTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone timeZone) {
                        // The zone is stored and then applied by name to the calendar from the
                        // preceding date-time callback. The row text is rebuilt from both values,
                        // so this step relies on departureTime having been set first.
                        departureTimeZone = timeZone;

                        DateUtils.getInstance().setCalendarZone(departureTime, departureTimeZone.getName());

                        updateDepartureTime();
                    }
                });
            }
        });
        departureSection.addIconEditText(R.string.start_station, StepIcon.LOCATION, context);

        arrivalSection.addClickableIconEditText(R.string.arrive_time, StepIcon.CLOCK, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the departure picker, using the arrival time and zone.
                TimePickerUtils.getInstance().showPicker(context, false, arrivalTime, arrivalTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // As with departure, this builds a new Calendar from now, with seconds and
                        // milliseconds zeroed. The arrival row is refreshed only from
                        // onTimeZoneSet.
                        arrivalTime = Calendar.getInstance();

                        arrivalTime.set(Calendar.YEAR, year);
                        arrivalTime.set(Calendar.MONTH, monthOfYear);
                        arrivalTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        arrivalTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        arrivalTime.set(Calendar.MINUTE, minute);
                        arrivalTime.set(Calendar.SECOND, 0);
                        arrivalTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone timeZone) {
                        arrivalTimeZone = timeZone;

                        DateUtils.getInstance().setCalendarZone(arrivalTime, arrivalTimeZone.getName());

                        updateArrivalTime();
                    }
                });
            }
        });
        arrivalSection.addIconEditText(R.string.arrive_station, StepIcon.LOCATION, context);
    }

    /**
     * Writes the formatted arrival time into row 0 of the arrival section and does nothing while
     * no time is set. With no zone, formatDate gets a null zone name. Style 3 is passed through to
     * DateUtils unchanged.
     */
    private void updateArrivalTime() {
        if (arrivalTime != null) {
            String timeZoneName = arrivalTimeZone != null ? arrivalTimeZone.getName() : null;
            String string = DateUtils.getInstance().formatDate(arrivalTime.getTime(), 3, timeZoneName);
            arrivalSection.setFieldText(0, string);
        }
    }

    /**
     * Works like updateArrivalTime, but for departureTime and row 0 of the departure section.
     */
    private void updateDepartureTime() {
        if (departureTime != null) {
            String timeZoneName = departureTimeZone != null ? departureTimeZone.getName() : null;
            String string = DateUtils.getInstance().formatDate(departureTime.getTime(), 3, timeZoneName);
            departureSection.setFieldText(0, string);
        }
    }

    /**
     * Text rows are overwritten only by non-null values, so empty step fields keep whatever the
     * rows already show. A step without a StepTransport returns early and leaves the whole form,
     * times included, untouched.
     */
    public void fillFromStep(Step step) {
        // fill in datas
        StepTransport transport = step.getStepTransport();
        if (transport == null) {
            return;
        }

        if (transport.getType() != null) {
            transportSection.setFieldText(0, transport.getType());
        }
        if (transport.getInfo() != null) {
            transportSection.setFieldText(1, transport.getInfo());
        }

        if (transport.getDeparturePoint() != null) {
            departureSection.setFieldText(1, transport.getDeparturePoint());
        }

        if (transport.getArrivalPoint() != null) {
            arrivalSection.setFieldText(1, transport.getArrivalPoint());
        }

        // Departure comes from the step's start time and the zone from its stored start zone name,
        // not from the transport's own departure time. If the lookup gives no zone, the time is
        // formatted with a null zone name.
        if (step.getStartTime() != null) {
            departureTime = Calendar.getInstance();
            departureTime.setTime(step.getStartTime());
            departureTimeZone = TimeZoneDAO.getInstance().findByName(step.getStartTimeZoneName());
            updateDepartureTime();
        }

        // Arrival is taken from the step's end time and end zone name, in the same way as
        // departure.
        if (step.getEndTime() != null) {
            arrivalTime = Calendar.getInstance();
            arrivalTime.setTime(step.getEndTime());
            arrivalTimeZone = TimeZoneDAO.getInstance().findByName(step.getEndTimeZoneName());
            updateArrivalTime();
        }
    }

    /**
     * Writes the form into step and returns it, creating the Step and the StepTransport when they
     * are absent. Text rows are always copied, even when empty. Times are copied only when set,
     * each through applyStartTime or applyEndTime, which also receive the step. When arrival is
     * not before departure, a toast is shown and IllegalArgumentException is thrown, so callers
     * must expect that exception.
     */
    public Step collectStep(Step step) {
        if (step == null) {
            step = new Step();
        }
        StepTransport transport = step.getStepTransport();
        if (transport == null) {
            transport = new StepTransport();
        }

        transport.setType(transportSection.getFieldText(0));
        transport.setInfo(transportSection.getFieldText(1));

        if (departureTime != null) {
            transport.setDepartureTime(applyStartTime(departureTime, departureTimeZone, step));
        }
        transport.setDeparturePoint(departureSection.getFieldText(1));

        if (arrivalTime != null) {
            transport.setArrivalTime(applyEndTime(arrivalTime, arrivalTimeZone, step));
        }
        transport.setArrivalPoint(arrivalSection.getFieldText(1));

        // The comparison uses the values stored on the transport. If a picker was never used, the
        // old value from an earlier save is compared.
        if (!DateUtils.getInstance().isBefore(transport.getDepartureTime(), transport.getArrivalTime())) {
            ToastUtil.showShort(getActivity(), R.string.error_arrival_time);
            throw new IllegalArgumentException("wrong time");
        }

        // The save and the attachment to step happen only after the time check has passed.
        transport.saveWithTime();

        step.setStepTransport(transport);
        return step;
    }
}
