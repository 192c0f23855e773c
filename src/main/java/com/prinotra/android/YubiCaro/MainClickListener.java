/*
 * Click listener that calls main.openFacebookPage on every click.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MainClickListener implements View.OnClickListener {

	final AppMain main;
	
	MainClickListener(AppMain mainActivity) {
		main = mainActivity;
	}
	
	@Override
	public final void onClick(View view) {
		main.openFacebookPage();
	}

}
