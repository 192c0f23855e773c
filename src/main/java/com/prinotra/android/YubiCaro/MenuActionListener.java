/*
 * Click handler that calls undo on the game; the undo logic itself lives in CaroGame.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MenuActionListener implements View.OnClickListener {
    final CaroGame game;

    MenuActionListener(CaroGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        this.game.undo();
    }
}
