/*
 * Click listener that shows AppMain's settings dialog through showSettingsDialog on each click.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class StartGameListener implements View.OnClickListener {

		final AppMain main;
		
		StartGameListener(AppMain mainActivity) {
			main = mainActivity;
		}
		
		@Override
		public final void onClick(View view) {
			main.showSettingsDialog();
		}

}
