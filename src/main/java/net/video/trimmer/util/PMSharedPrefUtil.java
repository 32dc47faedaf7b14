/*
 * Reads and writes values in the app's default SharedPreferences. Strings can only be read here;
 * booleans can be read and written.
 */
package net.video.trimmer.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default SharedPreferences.
 */
public class PMSharedPrefUtil {
	/**
	 * The folder on external storage that converted files are saved into.
	 */
	public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/AudioConverter";

	/**
	 * Gives defaultValue when the key has never been stored.
	 */
	public static String getSetting(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static boolean getBooleanSetting(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setSetting(Context context, String key, boolean value) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after in the same process sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
}
