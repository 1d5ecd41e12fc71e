/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler next;
	private ExceptionParser parser;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
		this.tracker = tracker;
		this.next = next;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	/** Sends a fatal exception hit, then hands the crash to the handler that was there before. */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		String description = parser != null ? parser.getDescription(thread.getName(), throwable) : String.valueOf(throwable);
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
		if (next != null) {
			next.uncaughtException(thread, throwable);
		}
	}
}
