// Stand-in for the maker's com.prinotra.android.ads library: decodes image files with Android's
// BitmapFactory.
package com.prinotra.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapHelper {

	private static final BitmapHelper instance = new BitmapHelper();
	private static Context context;

	public static BitmapHelper getInstance() {
		return instance;
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}

	public static Bitmap decodeFile(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
