/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

public interface Logger {

	void setLogLevel(int level);

	final class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}
}
