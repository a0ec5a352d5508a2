// Stand-in for Google's ad request (AdView.loadAd, InterstitialAd.loadAd); it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
