/*
 * Click handler that dismisses the dialog passed to its constructor, with no other effect.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class DialogOkListener implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;
	
	DialogOkListener(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
