/*
 * Click handler that only dismisses the dialog it was built with; the stored activity is not
 * touched on click.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {

	final AppMain activity;
	final Dialog dialog;
	
	CancelDialogListener(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
