// Stand-in for the listener of Google's full-screen ad (FullScreenAd).
package unnamed;

public interface FullScreenAdListener {

	void onAdLoaded();

	void onAdOpened();

	void onAdClosed();
}
