/*
 * Keeps one shared helper bound to one SharedPreferences file at a time. getPreferences rebinds it
 * whenever a different name is asked for, so a reference obtained earlier reads and writes
 * whichever file was bound last.
 */
package com.belnerel.steps.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belnerel.steps.BubuApplication;

public class PreferencesHelper {
	private static PreferencesHelper instance = new PreferencesHelper();
	private static String currentPrefsName = null;
	private SharedPreferences sharedPreferences        = null;

	private PreferencesHelper() {
	}

	public static PreferencesHelper getPreferences(String prefsname) {
		if (Helper.isNull(PreferencesHelper.instance)) {
			PreferencesHelper.instance = new PreferencesHelper();
		}
		// reuse the loaded preferences only when a named file is asked for again
		if (!Helper.isNull(PreferencesHelper.instance.sharedPreferences) && (!Helper.isEmpty(prefsname) || !Helper.isEmpty(PreferencesHelper.currentPrefsName))
				&& Helper.isEqualString(prefsname, PreferencesHelper.currentPrefsName, true)) {
			return PreferencesHelper.instance;
		}
		
		// A null or empty name binds the default preferences and is reloaded on every such call,
		// because the reuse test above needs at least one non-empty name. For example,
		// getPreferences("app_data") twice reuses the file, but getPreferences(null) twice loads
		// the default file both times.
		if (Helper.isEmpty(prefsname)) {
			PreferencesHelper.instance.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BubuApplication.getInstance());
			PreferencesHelper.currentPrefsName = null;
		}
		else {
			PreferencesHelper.instance.sharedPreferences = BubuApplication.getInstance().getSharedPreferences(prefsname, Context.MODE_PRIVATE);
			PreferencesHelper.currentPrefsName = prefsname;
		}
		
		return PreferencesHelper.instance;
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a getString that follows sees the new
		// value.
		editor.commit();
	}

	public String getString(String key, String defValue) {
		return this.sharedPreferences.getString(key, defValue);
	}

}
