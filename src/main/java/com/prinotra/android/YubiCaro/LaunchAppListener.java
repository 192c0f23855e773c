/*
 * Click listener that starts another installed app: it asks the package manager for the launch
 * intent of entry.packageName and starts that intent from AppMain.
 */
package com.prinotra.android.YubiCaro;

import android.content.Intent;
import android.view.View;

import com.prinotra.android.ads.AppInfo;

final class LaunchAppListener implements View.OnClickListener {

	final AppMain main;
	
	final AppInfo entry;
	
	LaunchAppListener(AppMain mainActivity, AppInfo appInfo) {
		main = mainActivity;
		entry = appInfo;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = main.getPackageManager().getLaunchIntentForPackage(entry.packageName);
 	   	main.startActivity(intent);
	}

}
