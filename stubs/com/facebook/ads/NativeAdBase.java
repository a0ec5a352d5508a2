// Stand-in for the Audience Network SDK's NativeAdBase: only its media cache flag.
package com.facebook.ads;

public class NativeAdBase {

	public enum MediaCacheFlag {
		ALL
	}
}
