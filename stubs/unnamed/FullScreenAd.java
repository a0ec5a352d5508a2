// Stand-in for Google's full-screen (interstitial) ad: no network and no ad content. loadAd posts
// onAdLoaded() to the main looper; show() opens and at once closes the ad, which is then used up
// until the next load.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FullScreenAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private FullScreenAdListener listener;
	private boolean loaded;

	public FullScreenAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(FullScreenAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdLoadRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
