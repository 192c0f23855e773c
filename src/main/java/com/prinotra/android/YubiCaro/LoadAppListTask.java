/*
 * Background task that loads the more-apps list: onPreExecute shows progress, doInBackground fills
 * main.appList from Tracker.getMoreApps and decodes each entry's icon, and onPostExecute hides
 * progress and then shows the list or an error toast.
 */
package com.prinotra.android.YubiCaro;

import android.os.AsyncTask;
import android.widget.Toast;

import com.prinotra.android.ads.AppInfo;
import com.prinotra.android.ads.BitmapHelper;
import com.prinotra.android.ads.DeviceInfo;
import com.prinotra.android.ads.Tracker;

final class LoadAppListTask extends AsyncTask<Void, Void, Boolean> {

	final AppMain main;
	
	LoadAppListTask(AppMain mainActivity) {
		main = mainActivity;
	}
	
	private Boolean loadApps() {
		try {
            main.appList = Tracker.getMoreApps(DeviceInfo.dataDir + "files/");
			for (int i = 0; i < main.appList.size(); i ++) {
				AppInfo entry = main.appList.get(i);
				entry.icon = BitmapHelper.decodeFile(entry.iconPath, 2);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
        return loadApps();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		main.hideProgress();
		// An empty list counts as failure and shows the same error toast.
		if (result && main.appList.size() > 0) {
			main.showMoreApps();
		} else {
			Toast.makeText(AppMain.instance, "Network Or Server Error!", Toast.LENGTH_LONG).show();
		}
    }

	@Override
	protected final void onPreExecute() {
		main.showProgress("Loading...    ");
	}

}
