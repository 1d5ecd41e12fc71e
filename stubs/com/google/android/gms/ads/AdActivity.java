/*
 * Stand-in for Google Mobile Ads (not the real SDK): the screen of an interstitial, a word and a
 * close button; closing it reports the interstitial closed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity {

	static InterstitialAd showing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("AdMob interstitial");
		layout.addView(text);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}

	@Override
	public void finish() {
		super.finish();
		InterstitialAd ad = showing;
		showing = null;
		if (ad != null && ad.listener != null) {
			ad.listener.onAdClosed();
		}
	}
}
