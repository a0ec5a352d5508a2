// Stand-in for the Audience Network SDK's InterstitialAdListener; the stand-in calls only
// onAdLoaded and onInterstitialDismissed.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onError(Ad ad, AdError adError);
}
