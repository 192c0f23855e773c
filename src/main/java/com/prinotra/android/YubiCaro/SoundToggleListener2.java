/*
 * Stores a switch state in AppMain.settings.muteState inverted: checked gives 0, unchecked gives
 * 1.
 */
package com.prinotra.android.YubiCaro;

import android.widget.CompoundButton;

final class SoundToggleListener2 implements
		CompoundButton.OnCheckedChangeListener {
	
	final AppMain activity;
	
	SoundToggleListener2(AppMain activity){
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton btn, boolean isOn) {
		AppMain.settings.muteState = isOn ? 0 : 1;
	}
}
