/*
 * Click handler that finishes the owning activity every time its view is clicked.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class CloseAppListener implements View.OnClickListener {
	
	final AppMain activity;
	
	CloseAppListener(AppMain activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
