/*
 * Forwards messages unchanged to Android's verbose and info logs.
 */
package com.cmcm.game.center.utils;

import android.util.Log;

public class LogUtils {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
