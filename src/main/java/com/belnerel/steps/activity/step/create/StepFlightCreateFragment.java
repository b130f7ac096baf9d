/*
 * Lets the user build or edit a flight step in three sections, for the flight, the departure and
 * the arrival. Airline and airports come from search activities and times from a picker, and
 * saveStep turns the fields into a StepFlight on a Step. addSections runs from onCreateView and
 * setupItems from the first onStart after it, so fillFromStep and saveStep rely on both having
 * run, because they read and write fields by index. Picked calendars, zones and airline or airport
 * records stay in member fields between these calls. A text field may hold a typed name with no
 * record behind it. saveStep stores new records, copies the times onto the step through the base
 * class, and throws when the times are out of order.
 */
package com.belnerel.steps.activity.step.create;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.step.flight.SearchAirlineActivity;
import com.belnerel.steps.activity.step.flight.SearchArrivalAirportActivity;
import com.belnerel.steps.activity.step.flight.SearchDepartureAirportActivity;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.Airline;
import com.belnerel.steps.model.local.Airport;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.TimeZone;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;

public class StepFlightCreateFragment extends StepCreateFragment {
    /**
     * Created in addSections and given fields in setupItems. The indices used elsewhere match the
     * order of those add calls: flight section 0 is the number and 1 the airline; departure and
     * arrival sections 0 is the time, 1 the airport and 2 the terminal.
     */
    private SectionTitleFragment flightSection, departureSection, arrivalSection;

    /**
     * Passed to startActivityForResult. onActivityResult switches on the same values 1, 2 and 3
     * written as literals, so changing a code here needs the matching case changed too.
     */
    private final int requestCodeAirline = 1, requestCodeDepartureAirport = 2, requestCodeArrivalAirport = 3;
    /**
     * Null until the user picks a time or fillFromStep loads one. saveStep copies only a non-null
     * calendar onto the step.
     */
    private Calendar departureTime, arrivalTime;
    private TimeZone departureTimeZone, arrivalTimeZone;
    /**
     * Set from a search result or from the step being edited. It is null when the name was typed
     * as new text, and then saveStep links no record.
     */
    private Airline airline;
    private Airport departureAirport, arrivalAirport;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 is handled; any other result leaves the fields and records as they
        // were.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    if (intent == null) {
                        return;
                    }

                    // A search returns either a chosen record under "airline" or, when none was
                    // chosen, the entered text under "string". The record is kept for saveStep and
                    // its getNameCn value is shown in field 1.
                    airline = (Airline) intent.getExtras().get("airline");
                    if (airline != null) {
                        flightSection.setFieldText(1, airline.getNameCn());
                    } else {
                        // The airline was just set to null, so a typed name replaces any record
                        // picked before.
                        String createNew = intent.getExtras().getString("string");
                        flightSection.setFieldText(1, createNew);
                    }
                    break;
                case 2:
                    // Same shape as the airline case, with the record under "airport" and the text
                    // going to departure field 1.
                    departureAirport = (Airport) intent.getExtras().get("airport");
                    if (departureAirport != null) {
                        departureSection.setFieldText(1, departureAirport.getNameCn());
                    } else {
                        String createNew = intent.getExtras().getString("string");
                        departureSection.setFieldText(1, createNew);
                    }
                    break;
                case 3:
                    // Same as the departure case, for the arrival section.
                    arrivalAirport = (Airport) intent.getExtras().get("airport");
                    if (arrivalAirport != null) {
                        arrivalSection.setFieldText(1, arrivalAirport.getNameCn());
                    } else {
                        String createNew = intent.getExtras().getString("string");
                        arrivalSection.setFieldText(1, createNew);
                    }
                    break;
            }
        }
    }

    @Override
    protected void addSections() {
        super.addSections();
        // One transaction adds all three sections to ll_normal_content, in the order they appear
        // on screen.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        flightSection = new SectionTitleFragment();
        flightSection.setLabel(R.string.flight_info);

        departureSection = new SectionTitleFragment();
        departureSection.setLabel(R.string.set_out);

        arrivalSection = new SectionTitleFragment();
        arrivalSection.setLabel(R.string.arrive);

        ft.add(R.id.ll_normal_content, flightSection);
        ft.add(R.id.ll_normal_content, departureSection);
        ft.add(R.id.ll_normal_content, arrivalSection);
        ft.commit();
    }

    @Override
    protected void setupItems() {
        final Context context = getActivity();

        // Field 0 is a plain editable flight number with no click action.
        flightSection.addIconEditText(R.string.step_flight_no, StepIcon.FLIGHT_NO, context);

        // Field 1 opens the airline search, and the answer returns through onActivityResult case
        // 1.
        flightSection.addClickableIconEditText(R.string.step_flight_company, StepIcon.FLIGHT, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchAirlineActivity.class);
                startActivityForResult(intent, requestCodeAirline);
            }
        });

        departureSection.addClickableIconEditText(R.string.start_time, StepIcon.CLOCK, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerUtils timePickerUtils = TimePickerUtils.getInstance();
                // The picker is seeded with the current departure calendar and zone, both null
                // until a first pick or a fill.
                timePickerUtils.showPicker(context, false, departureTime, departureTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // This is a new calendar in the device default zone. Seconds and
                        // milliseconds are cleared.
                        departureTime = Calendar.getInstance();
                        departureTime.set(Calendar.YEAR, year);
                        departureTime.set(Calendar.MONTH, monthOfYear);
                        departureTime.set(Calendar.DATE, dayOfMonth);
                        departureTime.set(Calendar.HOUR_OF_DAY, hour);
                        departureTime.set(Calendar.MINUTE, minute);
                        departureTime.set(Calendar.SECOND, 0);
                        departureTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone tz) {
                        // The zone arrives after the date and time. It is applied to the calendar
                        // built above and only then is the text refreshed, so the field shows
                        // nothing new until a zone is set.
                        departureTimeZone = tz;
                        DateUtils.getInstance().setCalendarZone(departureTime, departureTimeZone.getName());
                        updateDepartureTimeText();
                    }
                });
            }
        });

        departureSection.addClickableIconEditText(R.string.step_set_out_airport, StepIcon.LOCATION, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchDepartureAirportActivity.class);
                startActivityForResult(intent, requestCodeDepartureAirport);
            }
        });
        // Field 2, the departure terminal, is free text.
        departureSection.addIconEditText(R.string.step_flight_terminal, StepIcon.FLIGHT_NO, context);

        arrivalSection.addClickableIconEditText(R.string.arrive_time, StepIcon.CLOCK, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerUtils timePickerUtils = TimePickerUtils.getInstance();
                // Mirrors the departure picker, writing arrivalTime and arrivalTimeZone.
                timePickerUtils.showPicker(context, false, arrivalTime, arrivalTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // A fresh calendar in the device default zone with seconds and
                        // milliseconds cleared, as for departure.
                        arrivalTime = Calendar.getInstance();
                        arrivalTime.set(Calendar.YEAR, year);
                        arrivalTime.set(Calendar.MONTH, monthOfYear);
                        arrivalTime.set(Calendar.DATE, dayOfMonth);
                        arrivalTime.set(Calendar.HOUR_OF_DAY, hour);
                        arrivalTime.set(Calendar.MINUTE, minute);
                        arrivalTime.set(Calendar.SECOND, 0);
                        arrivalTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone tz) {
                        arrivalTimeZone = tz;
                        DateUtils.getInstance().setCalendarZone(arrivalTime, arrivalTimeZone.getName());
                        updateArrivalTimeText();
                    }
                });
            }
        });
        arrivalSection.addClickableIconEditText(R.string.step_arrive_airport, StepIcon.LOCATION, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchArrivalAirportActivity.class);
                startActivityForResult(intent, requestCodeArrivalAirport);
            }
        });
        arrivalSection.addIconEditText(R.string.step_flight_terminal, StepIcon.FLIGHT_NO, context);
    }

    /**
     * Formats with DateUtils style 3 in the chosen zone's name, or with a null name when no zone
     * is known. While departureTime is null the field keeps its current text.
     */
    private void updateDepartureTimeText() {
        if (departureTime != null) {
            String tzName = departureTimeZone != null ? departureTimeZone.getName() : null;
            String timeText = DateUtils.getInstance().formatDate(departureTime.getTime(), 3, tzName);
            departureSection.setFieldText(0, timeText);
        }
    }

    private void updateArrivalTimeText() {
        if (arrivalTime != null) {
            String tzName = arrivalTimeZone != null ? arrivalTimeZone.getName() : null;
            String timeText = DateUtils.getInstance().formatDate(arrivalTime.getTime(), 3, tzName);
            arrivalSection.setFieldText(0, timeText);
        }
    }

    /**
     * Loads a stored step into the fields and returns at once when it has no flight part. Each
     * field is written only when its value is non-null, so blank stored values leave the field as
     * set up. A record is taken only together with its name, because the name is what the field
     * shows.
     */
    public void fillFromStep(Step step) {
        StepFlight stepFlight = step.getStepFlight();
        if (stepFlight == null)
            return;

        if (stepFlight.getFlightNo() != null) {
            flightSection.setFieldText(0, stepFlight.getFlightNo());
        }
        if (stepFlight.getAirlineName() != null) {
            airline = stepFlight.getAirline();
            flightSection.setFieldText(1, stepFlight.getAirlineName());
        }

        if (step.getStartTime() != null) {
            // The stored zone name is looked up again so the picker and the text use the same zone
            // the step was saved with.
            departureTime = Calendar.getInstance();
            departureTime.setTime(step.getStartTime());
            departureTimeZone = TimeZoneDAO.getInstance().findByName(step.getStartTimeZoneName());
            updateDepartureTimeText();
        }
        if (step.getEndTime() != null) {
            arrivalTime = Calendar.getInstance();
            arrivalTime.setTime(step.getEndTime());
            arrivalTimeZone = TimeZoneDAO.getInstance().findByName(step.getEndTimeZoneName());
            updateArrivalTimeText();
        }

        // Airport record and name are loaded together, as for the airline.
        if (stepFlight.getDepartureAirportName() != null) {
            departureAirport = stepFlight.getDepartureAirport();
            departureSection.setFieldText(1, stepFlight.getDepartureAirportName());
        }
        if (stepFlight.getDepartureTerminal() != null) {
            departureSection.setFieldText(2, stepFlight.getDepartureTerminal());
        }

        if (stepFlight.getArrivalAirportName() != null) {
            arrivalAirport = stepFlight.getArrivalAirport();
            arrivalSection.setFieldText(1, stepFlight.getArrivalAirportName());
        }
        if (stepFlight.getArrivalTerminal() != null) {
            arrivalSection.setFieldText(2, stepFlight.getArrivalTerminal());
        }
    }

    /**
     * Builds or updates the flight part of a step from the fields: a null step gets a new Step and
     * a missing StepFlight a new one. Records are saved, then times are copied onto the step and
     * the flight, and only then are they checked. A failed check therefore throws after these
     * writes, and callers must catch IllegalArgumentException.
     */
    public Step saveStep(Step step) {
        if (step == null) {
            step = new Step();
        }
        StepFlight stepFlight = step.getStepFlight();
        if (stepFlight == null) {
            stepFlight = new StepFlight();
        }

        // Field text is stored as the name even when a record is linked, so an edited name is
        // kept.
        stepFlight.setFlightNo(flightSection.getFieldText(0));
        stepFlight.setAirlineName(flightSection.getFieldText(1));
        // A null id marks a record not stored yet, so it is saved before being linked; a record
        // with an id is linked as it is.
        if (airline != null && airline.getId() == null) {
            airline.save();
        }
        stepFlight.setAirline(airline);

        if (departureTime != null) {
            // applyStartTime sets the step's start time and zone name and returns the same Date,
            // which also becomes the flight's departure time. Without a picked time the flight
            // keeps whatever departure time it had.
            stepFlight.setDepartureTime(applyStartTime(departureTime, departureTimeZone, step));
        }
        if (departureAirport != null && departureAirport.getId() == null) {
            departureAirport.save();
        }
        stepFlight.setDepartureAirport(departureAirport);
        stepFlight.setDepartureAirportName(departureSection.getFieldText(1));
        stepFlight.setDepartureTerminal(departureSection.getFieldText(2));

        if (arrivalTime != null) {
            // Same for arrival, through the step's end time and end zone name.
            stepFlight.setArrivalTime(applyEndTime(arrivalTime, arrivalTimeZone, step));
        }
        if (arrivalAirport != null && arrivalAirport.getId() == null) {
            arrivalAirport.save();
        }
        stepFlight.setArrivalAirport(arrivalAirport);
        stepFlight.setArrivalAirportName(arrivalSection.getFieldText(1));
        stepFlight.setArrivalTerminal(arrivalSection.getFieldText(2));

        // When isBefore reports false for departure then arrival, a toast explains and the
        // exception stops the save before saveWithTime.
        if (!DateUtils.getInstance().isBefore(stepFlight.getDepartureTime(), stepFlight.getArrivalTime())) {
            ToastUtil.showShort(getActivity(), R.string.error_arrival_time);
            throw new IllegalArgumentException("wrong time");
        }

        // Only the flight part is persisted here; the step is returned with it attached for the
        // caller to handle.
        stepFlight.saveWithTime();

        step.setStepFlight(stepFlight);
        return step;
    }
}
