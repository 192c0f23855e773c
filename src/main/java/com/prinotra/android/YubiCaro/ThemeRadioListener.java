/*
 * Maps the theme radio choice to boardTheme 0, 1 or 2; GameBoard reads it only while building, so
 * a change shows on the next board.
 */
package com.prinotra.android.YubiCaro;

import android.widget.RadioGroup;

final class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final AppMain activity;

	ThemeRadioListener(AppMain activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup arg0, int selectedId) {
		switch (selectedId) {
		case R.id.rbTheme0:
			AppMain.settings.boardTheme = 0;
			break;
		case R.id.rbTheme1:
			AppMain.settings.boardTheme = 1;
			break;
		case R.id.rbTheme2:
			AppMain.settings.boardTheme = 2;
			break;
		// Unknown ids keep the current theme.
		default:
			break;
		}
	}
}
