/*
 * Click listener that dismisses the dialog handed to its constructor; both references are final
 * and set once at construction.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

		final AppMain main;
		final Dialog dialog;
		
		CloseDialogListener(AppMain mainActivity, Dialog versionDialog) {
			main = mainActivity;
			dialog = versionDialog;
		}
		
		@Override
		public final void onClick(View view) {
			dialog.dismiss();
		}

}
