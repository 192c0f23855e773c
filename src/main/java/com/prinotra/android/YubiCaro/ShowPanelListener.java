/*
 * Click listener that shows AppMain's help dialog on each click.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class ShowPanelListener implements View.OnClickListener {

		final AppMain main;
		
		ShowPanelListener(AppMain mainActivity) {
			main = mainActivity;
		}
		
		@Override
		public final void onClick(View view) {
			main.showHelpDialog();
		}

}
