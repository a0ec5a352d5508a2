// Stand-in for the Audience Network SDK's InterstitialAd: no network and no ad content. a() loads
// (the listener's a(ad) is posted to the main looper), b() tells whether one is loaded, c() shows
// it, which closes at once and posts d(ad).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void a() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.a(InterstitialAd.this);
			}
		});
	}

	public boolean b() {
		return loaded;
	}

	public void c() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.d(InterstitialAd.this);
			}
		});
	}
}
