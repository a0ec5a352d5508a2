// Stand-in for the Audience Network SDK's NativeAdsManager: no network; loadAds posts
// onAdsLoaded() to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int count) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds(NativeAdBase.MediaCacheFlag flag) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdsLoaded();
			}
		});
	}

	public interface Listener {

		void onAdsLoaded();

		void onAdError(AdError adError);
	}
}
