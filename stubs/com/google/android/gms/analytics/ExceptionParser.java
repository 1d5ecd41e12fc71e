/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {

	String getDescription(String threadName, Throwable throwable);
}
