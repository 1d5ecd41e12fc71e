/*
 * Stand-in for Google Mobile Ads (not the real SDK): the screen of an interstitial; closing it
 * reports the interstitial closed.
 */
package com.google.android.gms.ads;

import standin.AdScreen;

public class AdActivity extends AdScreen {

	static InterstitialAd showing;

	@Override
	protected String title() {
		return "AdMob interstitial";
	}

	@Override
	protected void onClosed() {
		InterstitialAd ad = showing;
		showing = null;
		if (ad != null && ad.listener != null) {
			ad.listener.onAdClosed();
		}
	}
}
