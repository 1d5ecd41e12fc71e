/*
 * Runnable that opens the game activity's end-game screen, records an EndGame event tagged with
 * the activity's logTag, then finishes the game activity.
 */
package com.dorlavia.falldown;

import android.content.Intent;

import unnamed.TrackerHolder;

public final class EndGameLauncher implements Runnable {

	final FalldownActivity activity;

	public EndGameLauncher(FalldownActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, activity.getEndGameClass()));
		TrackerHolder.tracker.trackEvent("EndGame", activity.logTag);
		activity.finish();
	}

}
