/*
 * Refreshes the XP, level and win-count labels from AppMain.settings, then dismisses its dialog.
 * Unlike the restart handler, it does not start a new game; the win label reads wins over total
 * games, for example "Win: 3/10".
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class StatsDialogListener implements View.OnClickListener {
    final CaroGame game;
    final Dialog dialog;

    StatsDialogListener(CaroGame game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Button infoButton = (Button) game.findViewById(R.id.button_xp);
        infoButton.setText("XP: " + AppMain.settings.progress);
        infoButton = (Button) game.findViewById(R.id.button_level);
        infoButton.setText("Lvl: " + AppMain.settings.level);
        infoButton = (Button) game.findViewById(R.id.button_wins);
        infoButton.setText("Win: " + AppMain.settings.wins + "/" + AppMain.settings.totalGames);
        this.dialog.dismiss();
    }
}
