/*
 * Click listener that recycles the dialog's bitmap, dismisses the dialog, then opens the market
 * details page for the stored package name through AppMain.openUrl.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

final class RecycleMarketListener implements View.OnClickListener {

	final AppMain main;
	final Bitmap bitmap;
	final Dialog dialog;
	final String packageName;
	
	RecycleMarketListener(AppMain mainActivity, Bitmap mainBitmap, Dialog mainDialog, String appPackageName) {
		main = mainActivity;
		bitmap = mainBitmap;
		dialog = mainDialog;
		packageName = appPackageName;
	}
	
	@Override
	public final void onClick(View view) {
		bitmap.recycle();
		dialog.dismiss();
		String url = "market://details?id=" + packageName;
		main.openUrl(url);
	}

}
