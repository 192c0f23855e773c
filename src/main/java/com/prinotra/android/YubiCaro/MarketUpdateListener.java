/*
 * On click, dismisses its dialog first and then passes a market details address to the activity's
 * openUrl.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class MarketUpdateListener implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;
	
	MarketUpdateListener(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		activity.openUrl("market://details?id=com.example.gomoku");
	}
}
