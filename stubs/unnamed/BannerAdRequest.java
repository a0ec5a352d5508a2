// Stand-in for Google's ad request of a banner (AdView.loadAd); it carries nothing.
package unnamed;

public class BannerAdRequest {

	public static class Builder {

		public BannerAdRequest build() {
			return new BannerAdRequest();
		}
	}
}
