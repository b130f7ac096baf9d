/* Stand-in for SublimePicker's SublimeListenerAdapter (not served by Maven Central), with the
   time zone callback of the app's modified build. */
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public abstract class SublimeListenerAdapter {

    public abstract void onCancelled();

    /** hourOfDay and minute are -1 when the time picker is not shown; month is zero-based. */
    public abstract void onDateTimeRecurrenceSet(SublimePicker picker, int year, int month, int day, int hourOfDay, int minute,
                           SublimeRecurrencePicker.RecurrenceOption option, String recurrenceRule);

    public abstract void onTimeZoneSet(String timeZoneText);
}
