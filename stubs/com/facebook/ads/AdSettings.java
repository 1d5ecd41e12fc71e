/*
 * Stand-in for Facebook Audience Network (not the real SDK): the test devices, in the field the
 * SDK names a.
 */
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;

public class AdSettings {

	static final Collection<String> a = new HashSet<>();
}
