/*
 * Checks under Robolectric that Style colours title views from the style file loaded last. Also
 * checks that PreferenceFactory resolves titles from its bundles, with an empty string for an
 * unknown key.
 */
package com.dorlavia.android.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceFactory;

@RunWith(RobolectricTestRunner.class)
public class StyleTest {

	@Test
	public void titleColourComesFromTheLoadedStyleFile() {
		Style.loadProperties("style");
		TextView title = Style.createTitleTextView(RuntimeEnvironment.getApplication());
		assertEquals(Color.argb(255, 255, 193, 7), title.getCurrentTextColor());

		// Loading a second file changes the colour of title views created afterwards.
		Style.loadProperties("style_skin2");
		title = Style.createTitleTextView(RuntimeEnvironment.getApplication());
		assertEquals(Color.argb(255, 0, 188, 212), title.getCurrentTextColor());
	}

	@Test
	public void titlesReadTheStructureBundleThenTheLibraryBundle() {
		assertEquals("User name", PreferenceFactory.resolveTitle("user.name"));
		assertEquals("Miscellaneous", PreferenceFactory.resolveTitle("miscellaneous"));
		// An unknown key gives an empty string, not the key or null.
		assertEquals("", PreferenceFactory.resolveTitle("no.such.key"));
	}
}
