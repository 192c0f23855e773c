/*
 * Keeps launch counters in the App_Launch preferences on a background thread, then picks at most
 * one prompt on the UI thread. recordLaunch loads the counters into fields, updates them and
 * writes them back. onPostExecute reads those same fields, so its choice rests on the values
 * doInBackground left.
 */
package com.prinotra.android.YubiCaro;

import com.prinotra.android.ads.DeviceInfo;
import com.prinotra.android.ads.Tracker;

import android.content.SharedPreferences;
import android.os.AsyncTask;

final class LaunchCountTask extends  AsyncTask<Void, Integer, Boolean> {

	final AppMain activity;
	int offlineCount;
	int showForceCount;
	int launchTotal;
	
	LaunchCountTask(AppMain activity) {
		this.activity = activity;
		this.offlineCount = 0;
		this.showForceCount = 0;
		this.launchTotal = 0;
	}

	/**
	 * Online, the launch is reported with the offline streak, and both streaks reset to 0;
	 * offline, the streak grows. The result is false only if the outer block fails, since write
	 * errors are caught inside.
	 */
	private Boolean recordLaunch() {
		boolean isFirstApp = false;
		boolean hasError = false;
		try {
			long nowMillis = System.currentTimeMillis();
			SharedPreferences prefs = activity.getSharedPreferences("App_Launch", 0);
			this.offlineCount = prefs.getInt("Offline_Count", 0);
			this.showForceCount = prefs.getInt("ShowForce_Count", 0);
			this.launchTotal = prefs.getInt("Launch_Total", 0);
			// Defaulting to now makes an absent Install_Time equal nowMillis below, so it is
			// written only when none is stored.
			long installTime = prefs.getLong("Install_Time", nowMillis);
			if (!DeviceInfo.isNetworkConnected())
				offlineCount++;
			else {
				if (launchTotal > 0)
					isFirstApp = false;
				else
					isFirstApp = true;
				Tracker.logLaunch(offlineCount, isFirstApp);
				offlineCount = 0;
				showForceCount = 0;
			}
			try {
				launchTotal++;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("Launch_Total", launchTotal);
				editor.putInt("Offline_Count", offlineCount);
				// showForceCount rises only on offline launches once the streak has reached 10.
				if (offlineCount >= 10 && !DeviceInfo.isNetworkConnected()) {
					showForceCount++;
				}
				editor.putInt("ShowForce_Count", showForceCount);
				if (installTime == nowMillis)
					editor.putLong("Install_Time", nowMillis);
				editor.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			hasError = true;
			e.printStackTrace();
		}
		return !hasError;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return recordLaunch();
	}

	protected final void onPreExecute() {
	}

	protected final void onPostExecute(Boolean done) {
		if (done) {
			// Example: at 12 offline launches with showForceCount 5, networkUnavailable is set
			// before the update dialog. Online, launch 30 shows the rate dialog, 4 calls
			// checkNewVersion and 9 calls checkXPromoApp, because 15 is tested before 2, then 3.
			if (offlineCount >= 10) {
				if (showForceCount >= 5) {
					activity.networkUnavailable = true;
				}
				activity.showUpdateDialog();
			} else {
				if (DeviceInfo.isNetworkConnected()) {
					if (launchTotal % 15 == 0)
						activity.showRateDialog();
					else if (launchTotal % 2 == 0)
						activity.checkNewVersion();
					else if (launchTotal % 3 == 0)
						activity.checkXPromoApp();
				}
			}
		}
	}
}
