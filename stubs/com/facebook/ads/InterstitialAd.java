/*
 * Stand-in for Facebook Audience Network (not the real SDK): a load reports loaded (onAdLoaded);
 * show opens the ad screen (InterstitialAdActivity) and reports displayed
 * (onInterstitialDisplayed), and dismissed (onInterstitialDismissed) when that screen closes.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Context context;
	private final String placementId;
	InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			throw new IllegalStateException("no ad loaded");
		}
		loaded = false;
		InterstitialAdActivity.showing = this;
		Intent intent = new Intent(context, InterstitialAdActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (listener != null) {
			listener.onInterstitialDisplayed();
		}
	}
}
