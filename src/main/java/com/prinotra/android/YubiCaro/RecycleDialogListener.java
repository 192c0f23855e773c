/*
 * Click listener that recycles the dialog's bitmap and then dismisses the dialog; a recycled
 * bitmap cannot be drawn again.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

final class RecycleDialogListener implements View.OnClickListener {

		final AppMain main;
		final Bitmap bitmap;
		final Dialog dialog;
		
		RecycleDialogListener(AppMain mainActivity, Bitmap mainBitmap, Dialog mainDialog) {
			main = mainActivity;
			bitmap = mainBitmap;
			dialog = mainDialog;
		}
		
		@Override
		public final void onClick(View view) {
			bitmap.recycle();
			dialog.dismiss();
		}

}
