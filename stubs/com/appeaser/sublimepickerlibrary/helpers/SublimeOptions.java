/* Stand-in for SublimePicker's SublimeOptions (not served by Maven Central): the date / time
   picker flags, display options, date and time. */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SublimeOptions implements Parcelable {
    public static final int ACTIVATE_DATE_PICKER = 0x01;
    /**
     * Only the date and time flags are defined here; the library also has
     * ACTIVATE_RECURRENCE_PICKER, which this stub neither defines nor honours.
     */
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    int year, month, day, hour, minute;
    boolean is24Hour;

    public SublimeOptions() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    public SublimeOptions setDisplayOptions(int options) {
        displayOptions = options;
        return this;
    }

    public SublimeOptions setDateParams(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24Hour) {
        this.hour = hourOfDay;
        this.minute = minute;
        this.is24Hour = is24Hour;
        return this;
    }

    public boolean isDateEnabled() {
        return (displayOptions & ACTIVATE_DATE_PICKER) != 0 || (displayOptions & ACTIVATE_TIME_PICKER) == 0;
    }

    public boolean isTimeEnabled() {
        return (displayOptions & ACTIVATE_TIME_PICKER) != 0;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public boolean is24Hour() { return is24Hour; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeIntArray(new int[]{displayOptions, year, month, day, hour, minute, is24Hour ? 1 : 0});
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            int[] v = in.createIntArray();
            SublimeOptions o = new SublimeOptions();
            o.displayOptions = v[0];
            o.setDateParams(v[1], v[2], v[3]);
            o.setTimeParams(v[4], v[5], v[6] == 1);
            return o;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
