/*
 * On click, hands a market details address to the activity's openUrl and then finishes the
 * activity.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MarketLinkListener2 implements View.OnClickListener {
	
	final AppMain activity;
	
	MarketLinkListener2(AppMain activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.openUrl("market://details?id=com.example.gomoku");
		activity.finish();
	}
}
