/*
 * Click listener that shows AppMain's about dialog on each click.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class RefreshListener implements View.OnClickListener {

		final AppMain main;
		
		RefreshListener(AppMain mainActivity) {
			main = mainActivity;
		}
		
		@Override
		public final void onClick(View view) {
			main.showAboutDialog();
		}

}
