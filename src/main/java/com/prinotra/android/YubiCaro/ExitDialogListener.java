/*
 * Click handler that dismisses its dialog first and then finishes the CaroGame.instance activity,
 * so the dialog is closed before the activity goes away.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class ExitDialogListener implements View.OnClickListener {
    final CaroGame game;
    final Dialog dialog;

    ExitDialogListener(CaroGame game, Dialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        CaroGame.instance.finish();
    }
}
