/*
 * Stores two boolean flags under fixed keys in one private preferences file. Writes use apply, so
 * they return at once and reach disk in the background, while the in-memory preferences show the
 * new value immediately.
 */
package com.elredex.video.downloader.forall.free.utility;

import android.content.Context;

/**
 * Keeps the app's flags in its shared preferences.
 */
public class FastSettingManager {
	private static final String PREFS_NAME = "fast_setting";
	private static final String KEY_FIRST_TIME = "first_time";
	private static final String KEY_ONLINE = "online";

	public static void setFirstTime(Context context, boolean firstTime) {
		putBoolean(context, KEY_FIRST_TIME, firstTime);
	}

	public static void setOnline(Context context, boolean online) {
		putBoolean(context, KEY_ONLINE, online);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
