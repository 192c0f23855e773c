// Stand-in for the maker's com.prinotra.android.ads library: one entry of the more-apps list, as
// Tracker.getMoreApps reads it from the promo server.
package com.prinotra.android.ads;

import android.graphics.Bitmap;

public final class AppInfo {
	public String name;
	public String packageName;
	public String version;
	public String badge;
	public Bitmap icon;
	public String iconPath;
	public String url;
}
