/* Stand-in for SublimePicker's SublimeListenerAdapter (not served by Maven Central), with the
   obfuscated names of the app's modified build: a() = cancelled, a(picker, ...) = date/time set,
   a(String) = time zone confirmed. */
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public abstract class SublimeListenerAdapter {

    public abstract void a();

    /** hourOfDay and minute are -1 when the time picker is not shown; month is zero-based. */
    public abstract void a(SublimePicker picker, int year, int month, int day, int hourOfDay, int minute,
                           SublimeRecurrencePicker.RecurrenceOption option, String recurrenceRule);

    public abstract void a(String timeZoneText);
}
