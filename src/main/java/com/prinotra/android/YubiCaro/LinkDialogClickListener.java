/*
 * Click listener that opens a link, chosen by its scheme, and then dismisses its dialog.
 */
package com.prinotra.android.YubiCaro;

import android.app.Dialog;
import android.view.View;

final class LinkDialogClickListener implements View.OnClickListener {

	final AppMain main;
	
	final String url;
	final Dialog dialog;
	
	LinkDialogClickListener(AppMain mainActivity, String webUrl, Dialog linkDialog) {
		main = mainActivity;
		url = webUrl;
		dialog = linkDialog;
	}
	
	@Override
	public final void onClick(View view) {
		// http and https links go to openWebUrl, market links to openUrl, and any other string
		// falls back to this app's own market page.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			AppMain.openWebUrl(url);
		} else if (url.startsWith("market://")) {
			main.openUrl(url);
		} else {
			main.openUrl("market://details?id=com.prinotra.android.YubiCaro");
		}
		dialog.dismiss();
	}

}
