/*
 * Click handler that asks AppMain to show its exit dialog; all further handling happens there.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;

final class MainActionListener implements View.OnClickListener {
    final AppMain main;

    MainActionListener(AppMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        this.main.showExitDialog();
    }
}
