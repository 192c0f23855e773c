package com.prinotra.android.YubiCaro;

import android.content.Intent;
import android.view.View;

final class StartGameListener2 implements View.OnClickListener {

	final AppMain activity;
	
	StartGameListener2(AppMain activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		// gameMode 0 selects play against the computer. AppMain.instance must be set for the intent.
		AppMain.gameMode = 0;
		Intent appIntent = new Intent(AppMain.instance, CaroGame.class);
		activity.startActivity(appIntent);
	}
}
