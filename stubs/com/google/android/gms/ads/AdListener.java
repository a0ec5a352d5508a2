// Stand-in for the listener of Google's full-screen ad (InterstitialAd).
package com.google.android.gms.ads;

public interface AdListener {

	void onAdLoaded();

	void onAdOpened();

	void onAdClosed();
}
