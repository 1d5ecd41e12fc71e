/*
 * Maps store names to URI prefixes placed before an app id; fromName trims and upper-cases, so "
 * amazon " gives AMAZON, and null, blank or unknown names give GOOGLE.
 */
package com.dorlavia.android.util.social;

public enum Market {
	GOOGLE("market://details?id="),
	AMAZON("http://www.amazon.com/gp/mas/dl/android?p="), ;
	public final String uri;

	Market(String uri) {
		this.uri = uri;
	}

	public static Market fromName(String name) {
		if (name != null) {
			String s = name.trim().toUpperCase();
			if (s.length() > 0) {
				for (Market market : values()) {
					if (market.name().equals(s)) {
						return market;
					}
				}			}
		}
		return GOOGLE;
	}

}
