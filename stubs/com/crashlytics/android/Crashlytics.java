package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Crashlytics crash reporting, which is not to be had here: start only logs that
 * reporting would begin.
 */
public class Crashlytics {
	public static void start(Context context) {
		// Only logs, unlike Crashlytics, which reports crashes.
		Log.i("Crashlytics", "stand-in: crash reporting started for " + context.getPackageName());
	}
}
