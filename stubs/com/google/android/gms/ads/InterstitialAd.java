/*
 * Stand-in for Google Mobile Ads (not the real SDK): a load reports loaded (failed without an ad
 * unit id); show opens the ad screen (AdActivity) and reports opened, and closed when that screen
 * is dismissed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {

	private final Context context;
	AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(adUnitId, listener, new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			AdActivity.showing = this;
			Intent intent = new Intent(context, AdActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			if (listener != null) {
				listener.onAdOpened();
			}
		}
	}
}
