/* Stand-in for SublimePicker (not served by Maven Central), after the app's modified build with a
   time-zone row: a date picker, an optional time picker, a time-zone row and Cancel/OK, built in
   code. */
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public class SublimePicker extends LinearLayout {
    private SublimeDatePicker datePicker;
    private TimePicker timePicker;
    private TextView timeZoneRow;
    private Button switchButton;
    private SublimeDatePicker.OnTimeZoneClicked timeZoneClicked;
    private SublimeListenerAdapter listener;
    private boolean dateEnabled, timeEnabled;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);
        ScrollView scroll = new ScrollView(context);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(VERTICAL);
        datePicker = new SublimeDatePicker(context);
        timePicker = new TimePicker(context);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        scroll.addView(pickers);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        timeZoneRow = new TextView(context);
        timeZoneRow.setPadding(pad * 2, pad, pad * 2, pad);
        timeZoneRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        timeZoneRow.setVisibility(GONE);
        timeZoneRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeZoneClicked != null) timeZoneClicked.onTimeZoneClicked();
            }
        });
        addView(timeZoneRow);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        switchButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime(datePicker.getVisibility() == VISIBLE);
            }
        });
        buttons.addView(switchButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancelled();
            }
        });
        buttons.addView(cancel);
        Button ok = new Button(context, null, android.R.attr.borderlessButtonStyle);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(ok);
        addView(buttons);
        initializePicker(null, null);
    }

    /** Initialises the picker from the options (null: date and time, now). */
    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        this.listener = listener;
        SublimeOptions o = options != null ? options : new SublimeOptions();
        dateEnabled = o.isDateEnabled();
        timeEnabled = o.isTimeEnabled();
        datePicker.updateDate(o.getYear(), o.getMonth(), o.getDay());
        timePicker.setIs24HourView(o.is24Hour());
        timePicker.setCurrentHour(o.getHour());
        timePicker.setCurrentMinute(o.getMinute());
        switchButton.setVisibility(dateEnabled && timeEnabled ? VISIBLE : INVISIBLE);
        showTime(!dateEnabled);
    }

    private void showTime(boolean time) {
        datePicker.setVisibility(time ? GONE : VISIBLE);
        timePicker.setVisibility(time ? VISIBLE : GONE);
        switchButton.setText(time ? "Date" : "Time");
    }

    private void confirm() {
        if (listener == null) return;
        datePicker.clearFocus();
        timePicker.clearFocus();
        int hour = timeEnabled ? timePicker.getCurrentHour() : -1;
        int minute = timeEnabled ? timePicker.getCurrentMinute() : -1;
        // Recurrence is always reported as DOES_NOT_REPEAT with a null rule, since this stub has
        // no recurrence picker; the library reports the option and rule the user chose there.
        listener.onDateTimeRecurrenceSet(this, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute,
                SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        if (timeZoneRow.getVisibility() == VISIBLE) {
            listener.onTimeZoneSet(timeZoneRow.getText().toString());
        }
    }

    /** Shows the time-zone row with this text. */
    public void setTimeZoneText(String text) {
        timeZoneRow.setText(text);
        timeZoneRow.setVisibility(VISIBLE);
    }

    public void setOnTimeZoneClickListener(SublimeDatePicker.OnTimeZoneClicked l) {
        timeZoneClicked = l;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
