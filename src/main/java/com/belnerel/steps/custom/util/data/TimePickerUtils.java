/*
 * Opens a date/time picker dialog preset to a given calendar shown in a chosen zone, or else to
 * the current time from DataUtils. The date picker is always on, and the time picker is added only
 * when singlePicker is false. Options reach the fragment in a Bundle under SUBLIME_OPTIONS, set
 * before show.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.model.local.TimeZone;

import java.util.Calendar;

public class TimePickerUtils {

	private static TimePickerUtils instance;

	public static TimePickerUtils getInstance(){
		if(instance == null){
			instance = new TimePickerUtils();
		}
		return instance;
	}

	public void showPicker(Context context, boolean singlePicker, Calendar calendar, TimeZone timeZone,
						   SublimePickerFragment.Callback callback) {
		// The context must be a FragmentActivity, or the cast throws ClassCastException.
		FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
		SublimePickerFragment pickerFragment = new SublimePickerFragment();

		Pair<Boolean, SublimeOptions> AvailableOptions = buildOptions(singlePicker);
		pickerFragment.setCallback(callback);

		if(calendar != null) {
			pickerFragment.setTimeZone(timeZone);
			if(timeZone != null) {
				// Setting the zone changes the caller's calendar so that its fields read in that
				// zone; the zone's name must be a Java zone ID, or GMT is used.
				calendar.setTimeZone(java.util.TimeZone.getTimeZone(timeZone.getName()));
			}
			AvailableOptions.second.setDateParams(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			AvailableOptions.second.setTimeParams(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		} else {
			Calendar now = DataUtils.getInstance().getCurrentCalendar(context);
			AvailableOptions.second.setDateParams(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			AvailableOptions.second.setTimeParams(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
		}

		Bundle bundle = new Bundle();
		bundle.putParcelable("SUBLIME_OPTIONS", AvailableOptions.second);
		pickerFragment.setArguments(bundle);
		pickerFragment.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
		pickerFragment.show(fm, "SUBLIME_PICKER");
	}

	private Pair<Boolean, SublimeOptions> buildOptions(boolean singlePicker) {
		SublimeOptions sublimeOptions = new SublimeOptions();
		int flags = 0;
		flags = flags | SublimeOptions.ACTIVATE_DATE_PICKER;
		if (!singlePicker) {
			flags = flags | SublimeOptions.ACTIVATE_TIME_PICKER;
		}
		sublimeOptions.setDisplayOptions(flags);
		// Always true here, because the date picker flag is always set.
		boolean displayOptions = flags != 0;
		return new Pair<>(displayOptions, sublimeOptions);
	}

}
