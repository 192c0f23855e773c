package com.prinotra.android.YubiCaro;

import android.content.Intent;
import android.view.View;

final class StartCaroGameListener implements View.OnClickListener {

		final AppMain main;
		
		StartCaroGameListener(AppMain mainActivity) {
			main = mainActivity;
		}
		
		@Override
		public final void onClick(View view) {
			// gameMode 1 selects two-player mode. It must be set before the activity starts,
			// because CaroGame reads it in onCreate.
			AppMain.gameMode = 1;
		    Intent intent = new Intent(AppMain.instance, CaroGame.class);
		    main.startActivity(intent);
		}

}
