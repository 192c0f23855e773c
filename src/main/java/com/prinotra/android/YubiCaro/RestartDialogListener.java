/*
 * Click handler that closes its dialog and copies XP, level and wins-over-total from
 * AppMain.settings onto the three header buttons, for example "Win: 3/10". Only then does it call
 * startGame, so the header shows the counts as they stand after the finished game was recorded.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class RestartDialogListener implements View.OnClickListener {
    final CaroGame game;
    final Dialog dialog;

    RestartDialogListener(CaroGame game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Button infoButton = (Button) game.findViewById(R.id.button_xp);
        infoButton.setText("XP: " + AppMain.settings.progress);
        infoButton = (Button) game.findViewById(R.id.button_level);
        infoButton.setText("Lvl: " + AppMain.settings.level);
        infoButton = (Button) game.findViewById(R.id.button_wins);
        infoButton.setText("Win: " + AppMain.settings.wins + "/" + AppMain.settings.totalGames);
        this.game.startGame();
    }
}
