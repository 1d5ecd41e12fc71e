/*
 * Stand-in for Facebook Audience Network (not the real SDK): a banner is a plain view with a word
 * on it; a load reports loaded (onAdLoaded), as the network does when it has an ad, and an error
 * (onError) without a placement id.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private final String placementId;
	private final AdSize size;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (placementId == null || placementId.isEmpty()) {
					if (listener != null) {
						listener.onError(new AdError(1000, "No placement id"));
					}
					return;
				}
				if (getChildCount() == 0) {
					TextView text = new TextView(getContext());
					text.setText("Facebook");
					text.setGravity(Gravity.CENTER);
					text.setTextColor(Color.WHITE);
					text.setBackgroundColor(Color.rgb(59, 89, 152));
					text.setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
					addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		removeAllViews();
		listener = null;
	}
}
