/*
 * Stand-in for Facebook Audience Network (not the real SDK): ad sizes: interstitial, and banner 50
 * high.
 */
package com.facebook.ads;

public class AdSize {

	public static final AdSize INTERSTITIAL = new AdSize(0, 0);
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
