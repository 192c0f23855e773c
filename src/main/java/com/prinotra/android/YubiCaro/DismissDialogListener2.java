/*
 * Click handler that closes the info dialog passed to its constructor; no game state changes on
 * this click.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    final CaroGame game;
    final Dialog infoDialog;

    DismissDialogListener2(CaroGame game, Dialog infoDialog) {
        this.game = game;
        this.infoDialog = infoDialog;
    }

    @Override
    public final void onClick(View v) {
        this.infoDialog.dismiss();
    }
}
