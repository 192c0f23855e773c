/*
 * Copies a switch's checked state straight into AppMain.settings.vibrationEnabled, without writing
 * the settings to file.
 */
package com.prinotra.android.YubiCaro;

import android.widget.CompoundButton;

final class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final AppMain activity;
	
	VibrationToggleListener(AppMain activity){
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton btn, boolean isOn) {
		AppMain.settings.vibrationEnabled = isOn;
	}
}
