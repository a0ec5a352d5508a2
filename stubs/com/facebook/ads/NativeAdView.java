// Stand-in for the Audience Network SDK's NativeAdView: only its heights.
package com.facebook.ads;

public class NativeAdView {

	public enum Type {
		HEIGHT_300(300),
		HEIGHT_400(400);

		final int height;

		Type(int height) {
			this.height = height;
		}
	}
}
