/* Stand-in for SublimePicker's SublimeRecurrencePicker (not served by Maven Central): only the
   RecurrenceOption type this app uses; recurrence is not offered by the stand-in picker. */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption { DOES_NOT_REPEAT, DAILY, WEEKLY, MONTHLY, YEARLY, CUSTOM }
}
