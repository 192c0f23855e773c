// Stand-in for the maker's ad manager (com.prinotra.android.ads): the ad network is not rebuilt
// here, so no ad is loaded or shown; the calls only let the app's code run.
package com.prinotra.android.ads;

import android.app.Activity;
import android.view.ViewGroup;

public final class AdsManager {

	private static final AdsManager instance = new AdsManager();

	public static AdsManager getInstance() {
		return instance;
	}

	public static void init(Activity activity, boolean debug) {
	}

	public static void loadAdViews(String bannerUnitId, String interstitialUnitId) {
	}

	public static void setAdTypes(AdType bannerType, AdType interstitialType) {
	}

	public static void showInterstitial(Activity activity) {
	}

	public static void showBanner(Activity activity, ViewGroup container) {
	}
}
