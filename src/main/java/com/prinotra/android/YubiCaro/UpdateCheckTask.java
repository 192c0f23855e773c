/*
 * Background task that asks Tracker.checkVersion for version info and, when at least three entries
 * come back, passes the first three to AppMain.showNewVersionDialog.
 */
package com.prinotra.android.YubiCaro;

import android.os.AsyncTask;

import com.prinotra.android.ads.Tracker;

import java.util.List;

final class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {

	final AppMain main;
	
	List<String> infoList = null;
	
	UpdateCheckTask(AppMain mainActivity) {
		main = mainActivity;
	}
	
	private Boolean fetchInfo() {
		try {
            // A null list still counts as success here; onPostExecute filters it out with its null
            // and size check.
            infoList = Tracker.checkVersion();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
        return fetchInfo();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result) { // true = done, false = error
			if (infoList != null && infoList.size() >= 3) {
				main.showNewVersionDialog(infoList.get(0), infoList.get(1), infoList.get(2));
			}
		}
    }

	@Override
	protected final void onPreExecute() {
	}

}
