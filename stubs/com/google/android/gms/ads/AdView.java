/*
 * Stand-in for Google Mobile Ads (not the real SDK): a banner is a plain view with a word on it; a
 * load reports loaded, as the network does when it has an ad, and fails without an ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private AdListener listener;
	private AdSize size;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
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
				if (getChildCount() == 0) {
					TextView text = new TextView(getContext());
					text.setText("AdMob");
					text.setGravity(Gravity.CENTER);
					text.setTextColor(Color.WHITE);
					text.setBackgroundColor(Color.rgb(66, 133, 244));
					text.setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
					addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		removeAllViews();
		listener = null;
	}
}
