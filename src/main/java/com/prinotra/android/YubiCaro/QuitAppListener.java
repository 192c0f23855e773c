/*
 * Click handler that finishes the owning activity whenever its view is clicked.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class QuitAppListener implements View.OnClickListener {
	
	final AppMain activity;
	
	QuitAppListener(AppMain activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
