/*
 * Hosts a combined date, time, recurrence and time zone picker in a dialog and relays its outcomes
 * to a Callback. A chosen date and time go to the callback unchanged and are also saved, rounded
 * up to the next whole hour, as the last picked time. A chosen time zone is passed on from the
 * fragment's own timeZone field, and its name is saved. That field comes from setTimeZone, from
 * the stored user zone when unset, or from SearchTimeZoneActivity's result, and its getNameCn
 * value is shown on the picker. Every outcome dismisses the dialog.
 */
package com.belnerel.steps.activity.general;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.other.SearchTimeZoneActivity;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.local.TimeZone;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SublimePickerFragment extends DialogFragment {

    SublimePicker picker;
    SublimeListenerAdapter listenerAdapter;

    /**
     * Created lazily on the first pick and then reused. Fields not set in onDateTimeRecurrenceSet,
     * such as seconds, keep the values from that first creation.
     */
    Calendar calendar = null;
    TimeZone timeZone;
    String timeZoneText;
    DateFormat dateFormat;
    DateFormat timeFormat;
    Callback callback;

    public SublimePickerFragment() {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        timeFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT+0"));
        listenerAdapter = new SublimeListenerAdapter() {
            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }

                SublimePickerFragment.this.dismiss();
            }

            @Override
            public void onDateTimeRecurrenceSet(SublimePicker sublimePicker, int year,
                           int month, int day, int hourOfDay,
                           int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                           String recurrenceRule) {
                if (callback != null) {
                    callback.onDateTimeRecurrenceSet(year, month, day, hourOfDay, minute,
                            recurrenceOption, recurrenceRule);
                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    if (hourOfDay >= 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                    } else {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                    }
                    // Example: 14:35 becomes 15:00. With no time (negative hourOfDay), midnight of
                    // that date becomes 01:00. 23:10 rolls over to 00:00 the next day.
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    // Saving happens only when a callback is set, since it sits inside the
                    // callback check.
                    DataUtils.getInstance().saveLastPickedTime(getContext(), calendar.getTime());
                }

                SublimePickerFragment.this.dismiss();
            }

            @Override
            public void onTimeZoneSet(String timeZoneText) {
                if (callback != null) {
                    // Forwards and saves the timeZone field and calls getName on it, so the field
                    // must be set by this point. initTimeZone fills it from the user zone at view
                    // creation when none was given.
                    callback.onTimeZoneSet(timeZone);
                    DataUtils.getInstance().saveLastTimeZone(getContext(), timeZone.getName());
                }
                SublimePickerFragment.this.dismiss();
            }
        };
    }

    private void updateTimeZoneText() {
        // Does nothing before the view exists; onCreateView later calls initTimeZone, which
        // applies a zone set earlier.
        if (timeZone != null && picker != null) {
            timeZoneText = getString(R.string.timezone) + " - " + timeZone.getNameCn();
            picker.setTimeZoneText(timeZoneText);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-null intent updates the zone, which is read from its
        // "timezone" extra and shown on the picker at once.
        if (resultCode == 1) {
            if (data == null)
                return;
            Bundle b = data.getExtras();
            timeZone = (TimeZone) b.get("timezone");
            updateTimeZoneText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        picker = (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);

        // Options
        Bundle bundle = getArguments();
        // Stays null when there are no arguments or no "SUBLIME_OPTIONS" entry, and is passed to
        // initializePicker as is.
        SublimeOptions options = null;
        if (bundle != null) {
            options = bundle.getParcelable("SUBLIME_OPTIONS");
        }
        picker.setOnTimeZoneClickListener(new SublimeDatePicker.OnTimeZoneClicked() {
            @Override
            public void onTimeZoneClicked() {
                Intent intent = new Intent(getContext(), SearchTimeZoneActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with request code 1.
                startActivityForResult(intent, 1);
            }
        });

        picker.initializePicker(options, listenerAdapter);
        // Must follow the picker inflation, because updateTimeZoneText writes into the picker.
        initTimeZone();
        return picker;
    }

    /**
     * Call before the dialog is shown to preselect a zone; otherwise the stored user zone is used.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    private void initTimeZone() {
        if (timeZone == null) {
            timeZone = DateUtils.getInstance().getUserZone(getContext());
        }
        updateTimeZoneText();
    }

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(int year, int month, int day,
                                     int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);

        void onTimeZoneSet(TimeZone TimeZone);
    }
}
