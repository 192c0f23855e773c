/*
 * Maps the starting-player radio choice to AppMain.settings.firstPlayer: 0 for rbPlayerYou and 1
 * for rbPlayerComputer.
 */
package com.prinotra.android.YubiCaro;

import android.widget.RadioGroup;

final class StartingPlayerRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final AppMain activity;

	StartingPlayerRadioListener(AppMain activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup btnGroup, int selectedId) {
		switch (selectedId) {
		case R.id.rbPlayerYou:
			AppMain.settings.firstPlayer = 0;
			break;
		case R.id.rbPlayerComputer:
			AppMain.settings.firstPlayer = 1;
			break;
		// Unknown ids leave firstPlayer as it was.
		default:
			break;
		}
	}
}
