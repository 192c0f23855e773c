/*
 * Sets the music stream volume to the seek bar's current progress on every touch event, with flag
 * 0 so no system volume panel is shown.
 */
package com.prinotra.android.YubiCaro;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class VolumeSeekListener implements View.OnTouchListener {
	
	final AppMain activity;
	final SeekBar volumeBar;
	
	VolumeSeekListener(AppMain activity, SeekBar volumeBar){
		this.activity = activity;
		this.volumeBar = volumeBar;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		try { 
			AudioManager audioMngr = (AudioManager) activity .getSystemService(Context.AUDIO_SERVICE); 
			audioMngr.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBar.getProgress(), 0); 
		} catch (Exception e) {
		}
		// Returning false lets the seek bar still handle the touch itself.
		return false;
	}
}
