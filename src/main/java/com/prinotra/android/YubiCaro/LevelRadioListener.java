/*
 * Maps the chosen level radio button to selectedStage 0, 1 or 2 in AppMain.settings.
 */
package com.prinotra.android.YubiCaro;

import android.widget.RadioGroup;

final class LevelRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final AppMain activity;
	
	LevelRadioListener(AppMain activity){
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup btnGroup, int selectedId) {
		switch (selectedId) {
		case R.id.rbLevelEasy:
			AppMain.settings.selectedStage = 0;
			break;
		case R.id.rbLevelNormal:
			AppMain.settings.selectedStage = 1;
			break;
		case R.id.rbLevelHard:
			AppMain.settings.selectedStage = 2;
			break;
		// Any other id leaves selectedStage unchanged.
		default:
			break;
		}
	}
}
