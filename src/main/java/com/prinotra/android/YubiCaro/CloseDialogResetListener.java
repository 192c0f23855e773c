/*
 * Click handler that dismisses its dialog and then writes the current AppMain.settings to file
 * through saveToFile.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class CloseDialogResetListener implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;

	CloseDialogResetListener(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
		AppMain.settings.saveToFile();
	}
}
