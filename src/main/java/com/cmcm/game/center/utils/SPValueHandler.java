/*
 * Reads and writes strings in private SharedPreferences files, by file name and key.
 */
package com.cmcm.game.center.utils;

import android.content.Context;

/**
 * Values kept in the SDK's SharedPreferences files.
 */
public class SPValueHandler {
	/** The value, or "" when none was stored. */
	public static String getString(Context ctx, String file, String key) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context ctx, String file, String key, String value) {
		// commit writes synchronously, so a read right after it returns the new value.
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
