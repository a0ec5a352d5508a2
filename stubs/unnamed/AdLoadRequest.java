// Stand-in for Google's ad request of a full-screen ad (FullScreenAd.loadAd); it carries nothing.
package unnamed;

public class AdLoadRequest {

	public static class Builder {

		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
