// Stand-in for the ad service's AdListener: the ad service is not rebuilt here (see README).
// Only the member that the app calls: onAdClosed().
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Told when the interstitial closes. */
	public void onAdClosed() {
	}
}
