/*
 * Click listener that opens one fixed web page through the static AppMain.openWebUrl, whatever
 * view was clicked.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class FacebookLinkListener implements View.OnClickListener {

	final AppMain main;
	
	FacebookLinkListener(AppMain mainActivity) {
		main = mainActivity;
	}
	
	@Override
	public final void onClick(View view) {
		AppMain.openWebUrl("https://www.facebook.com/pages/examplestudio/100000000000000");
	}

}
