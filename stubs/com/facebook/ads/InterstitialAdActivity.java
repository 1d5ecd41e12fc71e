/*
 * Stand-in for Facebook Audience Network (not the real SDK): the screen of an interstitial; closing
 * it reports the interstitial dismissed.
 */
package com.facebook.ads;

import standin.AdScreen;

public class InterstitialAdActivity extends AdScreen {

	static InterstitialAd showing;

	@Override
	protected String title() {
		return "Facebook interstitial";
	}

	@Override
	protected void onClosed() {
		InterstitialAd ad = showing;
		showing = null;
		if (ad != null && ad.listener != null) {
			ad.listener.onInterstitialDismissed();
		}
	}
}
