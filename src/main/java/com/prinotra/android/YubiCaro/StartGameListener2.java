package com.prinotra.android.YubiCaro;

import android.content.Intent;
import android.view.View;

final class StartGameListener2 implements View.OnClickListener {

	final AppMain activity;
	
	StartGameListener2(AppMain activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		// launchCount is zeroed on every game start. AppMain.instance must be set for the intent.
		AppMain.launchCount = 0;
		Intent appIntent = new Intent(AppMain.instance, CaroGame.class);
		activity.startActivity(appIntent);
	}
}
