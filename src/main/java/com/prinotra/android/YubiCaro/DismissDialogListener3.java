/*
 * Click handler whose single action is dismissing the dialog it was constructed with.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener3 implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;
	
	DismissDialogListener3(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
