// Stand-in for the ad network's ad types (the maker's com.prinotra.android.ads library): the ad
// network is not rebuilt here.
package com.prinotra.android.ads;

public enum AdType {
	ADMOB_GS
}
