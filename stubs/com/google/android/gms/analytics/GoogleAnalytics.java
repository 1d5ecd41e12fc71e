/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Logger logger = new Logger() {
		@Override
		public void setLogLevel(int level) {
			logLevel = level;
		}
	};
	int logLevel = Logger.LogLevel.WARNING;
	boolean dryRun;
	int dispatchPeriod;
	/** The campaign of the last install referrer received. */
	public String campaign;
	/** The trackers made, whose hits are kept. */
	public final List<Tracker> trackers = new ArrayList<>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
