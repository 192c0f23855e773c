/*
 * Click handler that calls the owning activity's showMoreApps each time its view is clicked.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MainMenuListener implements View.OnClickListener {
	
	final AppMain activity;
	
	MainMenuListener(AppMain activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		 activity.showMoreApps();
	}
}
