// Stand-in for the Audience Network SDK's AdError: what a failed load hands its listener. The
// stand-ins never fail.
package com.facebook.ads;

public class AdError {
}
