package com.dorlavia.android.util.gps;

/**
 * The moments an interstitial may be shown: at the start, on back from the menu, on back from the
 * preferences.
 */
public enum AdPlacement {
	APP_START, APP_BACK, PREFERENCE_BACK
}
