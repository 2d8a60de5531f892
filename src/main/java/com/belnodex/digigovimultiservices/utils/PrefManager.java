/*
 * Stores and reads one first-launch flag in a private SharedPreferences file. The file and one
 * editor are opened in the constructor and reused by every later write.
 */
package com.belnodex.digigovimultiservices.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
	Context _context;
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Sharedpref file name
	private static final String PREF_NAME = "androidhive-welcome";

	// All Shared Preferences Keys
	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

	// Constructor
	public PrefManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public void setFirstTimeLaunch(boolean isFirstTime) {
		editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		editor.commit();
	}

	public boolean isFirstTimeLaunch() {
		// This defaults to true when the key was never written, so a fresh install counts as a
		// first launch until false is stored.
		return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}
}
