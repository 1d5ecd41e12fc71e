/*
 * Stand-in for Google Mobile Ads (not the real SDK): a request, with its test devices.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	/**
	 * Answers on the main thread as the network would: fails without an ad unit id, else runs
	 * loaded and reports loaded.
	 */
	void answer(final String adUnitId, final AdListener listener, final Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					if (listener != null) {
						listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					}
					return;
				}
				loaded.run();
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<>();

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
