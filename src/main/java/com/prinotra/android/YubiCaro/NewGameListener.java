/*
 * Click handler that starts a new game through CaroGame.startGame, with no confirmation step.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class NewGameListener implements View.OnClickListener {
    final CaroGame game;

    NewGameListener(CaroGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        this.game.startGame();
    }
}
