/*
 * Click listener that opens the url of the AppInfo entry it was built with through
 * AppMain.openUrl, reading the url at click time.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

import com.prinotra.android.ads.AppInfo;

final class EntryActionListener implements View.OnClickListener {

	final AppMain main;
	
	final AppInfo entry;
	
	EntryActionListener(AppMain mainActivity, AppInfo appInfo) {
		main = mainActivity;
		entry = appInfo;
	}
	
	@Override
	public final void onClick(View view) {
		main.openUrl(entry.url);
	}

}
