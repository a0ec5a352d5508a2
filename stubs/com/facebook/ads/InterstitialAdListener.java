// Stand-in for the Audience Network SDK's InterstitialAdListener, under the names the app calls:
// a(ad) loaded, d(ad) dismissed; b, c and e are not called by the stand-in.
package com.facebook.ads;

public interface InterstitialAdListener {

	void a(Ad ad);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);

	void e(Ad ad);

	void onError(Ad ad, AdError adError);
}
