// Stand-in for the maker's com.prinotra.android.ads library: writes to Android's log unless init
// is told this is a release build.
package com.prinotra.android.ads;

import android.content.Context;
import android.util.Log;

public final class Logger {

	private static boolean enabled = true;

	public static void init(boolean releaseBuild, Context context) {
		enabled = !releaseBuild;
	}

	public static void log(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void logException(Exception e) {
		if (enabled)
			Log.e("Logger", String.valueOf(e.getMessage()), e);
	}
}
