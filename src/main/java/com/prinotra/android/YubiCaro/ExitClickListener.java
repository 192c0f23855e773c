/*
 * Click listener that finishes the AppMain activity it was constructed with, on every click.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final AppMain main;
	
	ExitClickListener(AppMain mainActivity) {
		main = mainActivity;
	}
	
	@Override
	public final void onClick(View view) {
		main.finish();
	}

}
