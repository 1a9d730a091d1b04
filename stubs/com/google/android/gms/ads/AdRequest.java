// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here (see README).
// Only the members that the app calls: new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
