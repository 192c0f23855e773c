/*
 * Click handler that finishes the activity held in the static CaroGame.instance.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class FinishListener implements View.OnClickListener {
    final CaroGame game;

    FinishListener(CaroGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        CaroGame.instance.finish();
    }
}
