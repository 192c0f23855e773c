/*
 * Click handler that dismisses the exit dialog it was given and does nothing more, so the activity
 * is not finished.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener2 implements View.OnClickListener {
    final CaroGame game;
    final Dialog exitDialog;

    CloseDialogListener2(CaroGame game, Dialog exitDialog) {
        this.game = game;
        this.exitDialog = exitDialog;
    }

    @Override
    public final void onClick(View v) {
        this.exitDialog.dismiss();
    }
}
