/* Stand-in for SublimePicker's SublimeDatePicker (not served by Maven Central): the platform
   DatePicker plus the time-zone click callback of the app's modified build. */
package com.appeaser.sublimepickerlibrary.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class SublimeDatePicker extends DatePicker {

    public SublimeDatePicker(Context context) {
        super(context);
    }

    public SublimeDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTimeZoneClicked {
        void onTimeZoneClicked();
    }
}
