/*
 * Background task that fetches cross-promotion info from Tracker.checkPromoApp, fetches and
 * decodes its image, and on success passes the bitmap and package name to AppMain.showXPromoDialog
 * on the UI thread.
 */
package com.prinotra.android.YubiCaro;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prinotra.android.ads.BitmapHelper;
import com.prinotra.android.ads.DeviceInfo;
import com.prinotra.android.ads.Logger;
import com.prinotra.android.ads.Tracker;

import java.io.File;
import java.util.List;

final class PromoInfoTask extends AsyncTask<Void, Void, Boolean> {

	final AppMain main;
	
	String promoName, imageUrl, packageName;
	String promoId = "0";
	Bitmap promoBitmap = null;
	
	PromoInfoTask(AppMain mainActivity) {
		main = mainActivity;
	}
	
	private Boolean loadPromo() {
		try {
            List<String> info = Tracker.checkPromoApp();
			// Entries are name, image URL and package name, plus an optional fourth id that stays
			// "0" when absent; fewer than three means failure.
			if (info == null || info.size() < 3) {
				Logger.log("AppMain", "# Getting X-Promo info failed!");
				return false;
			}

            promoName = info.get(0);
            imageUrl = info.get(1);
            packageName = info.get(2);
            if (info.size() > 3)
            	promoId = info.get(3);
			
			// With id "0" an already installed package is skipped; any other id shows the promo
			// even if installed.
			if (promoId.equals("0") && DeviceInfo.isPackageInstalled(packageName)) {
				Logger.log("AppMain", "App promo was already installed!");
				return false;
			}
			
			// The cached file name is the text after the last slash; the image is downloaded only
			// when that file is missing. Without such a slash no bitmap is loaded and the dialog
			// is not shown.
			int p = imageUrl.lastIndexOf('/');
			if (p > 0) {
				String imageName = imageUrl.substring(p + 1);
				String filePath = DeviceInfo.dataDir + "files/" + imageName;
				Logger.log("AppMain", "Checking file: " + filePath);
				File imageFile = new File(filePath);
				if (!imageFile.exists()) {
					DeviceInfo.downloadFile(imageFile, imageUrl);
				}
				promoBitmap = BitmapHelper.decodeFile(filePath, 1);
			} 

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
        return loadPromo();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (result) { // true = done, false = error
			if (promoBitmap != null) {
				main.showXPromoDialog(promoBitmap, packageName);
			}
		}
    }

	@Override
	protected final void onPreExecute() {
	}

}
