/*
 * Portrait menu with three buttons that open the local best, server last and server best score
 * lists. Each launch forwards this activity's showAd flag under the same extra key and logs a
 * distinct label. Helpers for ads load here only when the received flag is true.
 */
package com.dorlavia.score.client.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorlavia.android.util.app.MenuActivity;

import unnamed.DialogButtons;
import unnamed.ScoreStrings;

public class MenuScoreActivity extends MenuActivity {
	
	/**
	 * Starts false and is overwritten in initHelper from the launching Intent's extra. The click
	 * handlers read it when clicked, so they pass whatever value it holds then.
	 */
	boolean showAd = false;
	
	@Override
	public final void onMenuViewReady(DialogButtons dialogButtons) {
		Button toLocalScore = dialogButtons.createButton();
		toLocalScore.setOnClickListener(new View.OnClickListener() {
			public final void onClick(final View v) {
				Intent intent = new Intent(MenuScoreActivity.this, LocalBestScoreActivity.class);
				intent.putExtra("com.dorlavia.score.ui.showAd", showAd);
				startActivity(intent);
				logMenuAction("Start Local Scores");

			}
		});

		toLocalScore.setText(ScoreStrings.loadBundle("score.local"));

		Button toLastScore = dialogButtons.createButton();
		toLastScore.setOnClickListener(new View.OnClickListener() {
			public final void onClick(final View v) {
				Intent intent = new Intent(MenuScoreActivity.this, ServerLastScoreActivity.class);
				intent.putExtra("com.dorlavia.score.ui.showAd", showAd);
				startActivity(intent);
				logMenuAction("Start Last Server Scores");
			}
		});

		toLastScore.setText(ScoreStrings.loadBundle("score.server.last"));

		Button toBestScore = dialogButtons.createButton();
		toBestScore.setOnClickListener(new View.OnClickListener() {
			public final void onClick(final View v) {

				Intent intent = new Intent(MenuScoreActivity.this, ServerBestScoreActivity.class);
				intent.putExtra("com.dorlavia.score.ui.showAd", showAd);
				startActivity(intent);
				logMenuAction("Start Best Server Scores");
			}
		});

		toBestScore.setText(ScoreStrings.loadBundle("score.server.best"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate runs its setup.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void initHelper() {
		
		super.initHelper();
		
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra keeps the current value as the default, so the flag stays false
			// unless the caller set it.
			showAd = intent.getBooleanExtra("com.dorlavia.score.ui.showAd", showAd);
			// Helpers load and attach only when showAd is true, and only if adController is
			// non-null after loading.
			if(showAd) {
				initHelpersOnLoad();
				if(adController != null) adController.setStateListener(rootLayout);
			}
		}
	}

}
