/*
 * Static helpers for device and app labels and for file names, extensions and sizes taken from
 * paths. The extension is worked out from the name that getFileName gives.
 */
package net.video.trimmer.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Locale;

public class Utils {
	public static String getDeviceName() {
		// Avoids repeating the maker when the model already starts with it.
		if (Build.MODEL.startsWith(Build.MANUFACTURER))
			return Build.MODEL;
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The text after the last dot of the name, or "" when the name has none.
	 */
	public static String getFileExt(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		// For example "/a/b.tar.gz" gives "gz", and "/a/README" gives "".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getFileName(String path) {
		// With no '/', lastIndexOf returns -1, so the whole path is the name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static long getFileSize(String path) {
		// File.length gives 0 for a file that does not exist.
		return new File(path).length();
	}

	/**
	 * For example 1536 gives "1.50 KB".
	 */
	public static String getFileSizeInFormat(long size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is under 1024 or the unit reaches TB: 2048 becomes 2.0
		// in KB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Plain bytes stay whole numbers: 500 gives "500 B".
		if (unit == 0)
			return size + " B";
		return String.format(Locale.US, "%.2f %s", value, units[unit]);
	}
}
