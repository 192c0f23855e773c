/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener3 implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;
	
	CloseDialogListener3(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}

}
