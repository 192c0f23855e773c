/*
 * Flips the game's soundEnabled flag and swaps the button image to match. Music starts or pauses
 * only while muteState is 0, so when muted the flag and icon still change but playback is left
 * alone.
 */
package com.prinotra.android.YubiCaro;

import android.view.View;
import android.widget.Button;

final class SoundToggleListener implements View.OnClickListener {
    final CaroGame game;
    final Button button;

    SoundToggleListener(CaroGame game, Button btn) {
        this.game = game;
        this.button = btn;
    }

    @Override
    public final void onClick(View v) {
        this.game.soundEnabled = !this.game.soundEnabled;

        // The flag is flipped before this try, so an exception from the button or player leaves
        // the new flag value in place.
        try {
            if (this.game.soundEnabled) {
                this.button.setBackgroundResource(R.drawable.sound_on);
                if (AppMain.settings.muteState == 0) {
                    this.game.bgMusic.start();
                }
            } else {
                this.button.setBackgroundResource(R.drawable.sound_off);
                if (AppMain.settings.muteState == 0) {
                    this.game.bgMusic.pause();
                }
            }
        } catch (Exception ex) {
            return;
        }
    }
}
