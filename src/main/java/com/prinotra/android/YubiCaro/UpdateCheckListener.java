/*
 * On click, dismisses its dialog and shows a short or long toast depending on whether DeviceInfo
 * reports a network connection.
 */
package com.prinotra.android.YubiCaro;

import com.prinotra.android.ads.DeviceInfo;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

final class UpdateCheckListener implements View.OnClickListener {
	
	final AppMain activity;
	final Dialog dialog;
	
	UpdateCheckListener(AppMain activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		// Offline, the message uses LENGTH_SHORT; online, the message uses LENGTH_LONG, shown
		// against AppMain.instance rather than the stored activity.
		if(!DeviceInfo.isNetworkConnected()) {
			Toast.makeText(AppMain.instance, "Not Internet connection", Toast.LENGTH_SHORT).show();	
		}else{
			Toast.makeText(AppMain.instance, "Updated Successfully!", Toast.LENGTH_LONG).show();
		}
	}
}
