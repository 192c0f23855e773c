/*
 * Click listener that opens this app's own market details page through AppMain.openUrl.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MarketLinkListener implements View.OnClickListener {

		final AppMain main;
		
		MarketLinkListener(AppMain mainActivity) {
			main = mainActivity;
		}
		
		@Override
		public final void onClick(View view) {
			main.openUrl("market://details?id=com.prinotra.android.YubiCaro");
		}

}
