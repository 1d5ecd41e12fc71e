/*
 * Opens the preferences screen from the main menu's header icon and checks each entry in turn. The
 * entries covered are the titles and their order, the user name check, the skin, the check boxes,
 * the volume, reset, about, the links and the interstitial on back. Helpers flatten the preference
 * tree, find an entry by title and click it at its row position. click returns the latest dialog,
 * which each test casts to the kind its entry opens. open goes through LaunchTest.launch, so every
 * test starts with cleared static state and a built menu.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdController2;
import unnamed.InterstitialController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Default shared preferences of the test application, where the screen stores its values.
	 */
	private final SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);

	static List<Preference> all(PreferenceGroup group) {
		// Depth first with each group before its children, the order in which the screen's list
		// shows its rows, so an index here is a row position.
		List<Preference> list = new ArrayList<>();
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			list.add(p);
			if (p instanceof PreferenceGroup) {
				list.addAll(all((PreferenceGroup) p));
			}
		}
		return list;
	}

	/** The preferences icon of the main menu header opens the screen. */
	static ActivityController<Preferences> open() throws Exception {
		MainActivity menu = LaunchTest.launch().get();
		// The second ImageView in layout order; the assert below checks that it starts
		// Preferences.
		LaunchTest.find(menu.getWindow().getDecorView(), ImageView.class).get(1).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Preferences.class, intent).setup();
	}

	static Preference find(Preferences prefs, String title) {
		for (Preference p : all(prefs.getPreferenceScreen())) {
			// String.valueOf turns a null title into text, so entries without a title do not
			// throw.
			if (title.equals(String.valueOf(p.getTitle()))) {
				return p;
			}
		}
		// An unknown title fails the test with that title as the message.
		throw new AssertionError(title);
	}

	/** Clicks a preference as its row would. */
	static Dialog click(Preferences prefs, Preference preference) {
		// The screen's own row-click handler, given the row position from all, does what a tap
		// would: open a dialog, toggle a box or start an intent.
		prefs.getPreferenceScreen().onItemClick(null, null, all(prefs.getPreferenceScreen()).indexOf(preference), 0);
		// Runs posted work so that any dialog is showing before it is read.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theScreenOpensWithItsEntries() throws Exception {
		Preferences prefs = open().get();
		List<String> titles = new ArrayList<>();
		for (Preference p : all(prefs.getPreferenceScreen())) {
			titles.add(String.valueOf(p.getTitle()));
		}
		assertEquals(List.of("Follow us", "User name", "Skin", "Sounds", "Music", "Sound effects", "Miscellaneous",
				"Vibration", "Volume", "Reset", "Paid version", "About"), titles);
	}

	@Test
	public void theUserNameNeedsAtLeastOneCharacter() throws Exception {
		Preferences prefs = open().get();
		EditTextPreference name = (EditTextPreference) find(prefs, "User name");
		AlertDialog dialog = (AlertDialog) click(prefs, name);
		// Empty text disables OK; one character is enough to enable it.
		name.getEditText().setText("");
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

		name.getEditText().setText("bob");
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("bob", stored.getString("user.name", null));
		// The summary follows the stored name.
		assertEquals("bob", name.getSummary());
	}

	@Test
	public void theSkinChoiceIsStoredShownAndApplied() throws Exception {
		Preferences prefs = open().get();
		ListPreference skin = (ListPreference) find(prefs, "Skin");
		assertEquals("Skin 1", skin.getSummary());
		AlertDialog dialog = (AlertDialog) click(prefs, skin);
		// Item 1 is the second choice, stored as skin.2.
		shadowOf(dialog).clickOnItem(1);
		ShadowLooper.idleMainLooper();

		assertEquals("skin.2", stored.getString("skin", null));
		assertEquals("Skin 2", skin.getSummary());
		// The choice reaches the running engine, not only the stored value.
		assertEquals(2, Application.getEngine(app).getSkin().id);
	}

	@Test
	public void soundsAndVibrationAreCheckBoxesStoredUnderTheirKeys() throws Exception {
		Preferences prefs = open().get();
		for (String title : List.of("Music", "Sound effects", "Vibration")) {
			CheckBoxPreference box = (CheckBoxPreference) find(prefs, title);
			// Each box starts checked, and one click stores false under its key.
			assertTrue(box.isChecked());
			click(prefs, box);
			assertFalse(stored.getBoolean(box.getKey(), true));
		}
		assertEquals(List.of("sound.music", "sound.fx", "vibrator"), List.of(find(prefs, "Music").getKey(),
				find(prefs, "Sound effects").getKey(), find(prefs, "Vibration").getKey()));
	}

	@Test
	public void theVolumeSliderSetsTheMusicStream() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Set before the screen opens, so the slider must start from this value.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Preferences prefs = open().get();
		AlertDialog dialog = (AlertDialog) click(prefs, find(prefs, "Volume"));
		SeekBar bar = LaunchTest.find(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
		assertEquals(3, bar.getProgress());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		List<String> labels = new ArrayList<>();
		for (android.widget.TextView text : LaunchTest.find(dialog.getWindow().getDecorView(), android.widget.TextView.class)) {
			labels.add(text.getText().toString());
		}
		// containsAll, because the dialog holds other texts too.
		assertTrue(labels.toString(), labels.containsAll(List.of("Min", "Max")));

		// OK applies the slider's value to the music stream.
		bar.setProgress(7);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void resetClearsThePreferencesAfterAYes() throws Exception {
		Preferences prefs = open().get();
		stored.edit().putBoolean("sound.music", false).putString("user.name", "ann").commit();
		AlertDialog dialog = (AlertDialog) click(prefs, find(prefs, "Reset"));
		// Cancel leaves the stored values as they are.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(stored.getBoolean("sound.music", true));

		dialog = (AlertDialog) click(prefs, find(prefs, "Reset"));
		// Yes resets the preferences to their defaults, but the user name keeps its value, and the
		// shown check box follows the reset.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue("back to its default", stored.getBoolean("sound.music", false));
		assertEquals("the user name stays", "ann", stored.getString("user.name", null));
		assertTrue(((CheckBoxPreference) find(prefs, "Music")).isChecked());
	}

	/** A browser and a market app on the device. */
	static void installBrowser(Context app) throws Exception {
		// Registers one activity that handles view intents for http, https and market data, so the
		// link entries resolve to it.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		pm.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : new String[] { "http", "https", "market" }) {
			filter.addDataScheme(scheme);
		}
		pm.addIntentFilterForActivity(browser, filter);
	}

	@Test
	public void aboutFollowUsAndPaidVersion() throws Exception {
		// The link entries need an activity able to handle their intents.
		installBrowser(app);
		Preferences prefs = open().get();
		Dialog about = click(prefs, find(prefs, "About"));
		List<String> texts = new ArrayList<>();
		for (android.widget.TextView text : LaunchTest.find(about.getWindow().getDecorView(), android.widget.TextView.class)) {
			texts.add(text.getText().toString());
		}
		assertTrue(texts.toString(), texts.containsAll(List.of("The Dorlavia team", "All rights reserved", "E-mail support", "Website", "Privacy policy")));

		// Follow us and Paid version each start a view intent, and the data strings are checked.
		click(prefs, find(prefs, "Follow us"));
		assertTrue(shadowOf(prefs).getNextStartedActivity().getDataString().contains("facebook.com"));
		click(prefs, find(prefs, "Paid version"));
		assertEquals("market://details?id=com.dorlavia.falldown", shadowOf(prefs).getNextStartedActivity().getDataString());
	}

	@Test
	public void backAsksForThePreferencesBackInterstitial() throws Exception {
		Preferences prefs = open().get();
		// a minute after the start interstitial
		Field provider = AdController2.class.getDeclaredField("adProvider");
		provider.setAccessible(true);
		Field shown = InterstitialController.class.getDeclaredField("lastShownTime");
		shown.setAccessible(true);
		// A static field, so get(null); a last shown time of 0 puts the previous interstitial far
		// in the past, so back may show a new one.
		shown.set(provider.get(null), 0L);

		// Back both starts the interstitial and finishes the screen.
		prefs.onBackPressed();
		Intent ad = shadowOf(prefs).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(prefs.isFinishing());
	}
}
