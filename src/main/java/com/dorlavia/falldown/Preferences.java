/*
 * Preference screen for the game, plus static readers for the stored values. When a key is absent,
 * the readers return defaults: skin 1, and music, effects and vibration enabled. createPreferences
 * builds the screen in order: an icon link, a user name field, a skin list, a sounds category, a
 * miscellaneous category with vibration and volume, and a reset entry. Choosing a skin or
 * resetting pushes the skin index straight into the shared engine, so the engine follows the
 * setting at once.
 */
package com.dorlavia.falldown;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.sound.ihm.VolumePreference;
import com.dorlavia.android.util.widget.preference.PPreferenceActivity;
import com.dorlavia.android.util.widget.preference.FacebookPageClickListener;
import com.dorlavia.android.util.widget.preference.ResetPreferenceClickListener;

import unnamed.PreferenceFactory;
import unnamed.DialogEditTextPreference;
import unnamed.ListSummaryListener;
import unnamed.ListSummaryPreference;
import unnamed.Messages;
import unnamed.UserNameHelper;
import unnamed.PreferenceTextWatcher;

public class Preferences extends PPreferenceActivity {

	public static int getSkin(SharedPreferences pref) {
		return skinIndex(pref.getString("skin", "skin.1"));
	}

	public static boolean isMusicEnabled(SharedPreferences pref) {
		return pref.getBoolean("sound.music", true);
	}

	/**
	 * Maps a skin key to its index: skin.2 gives 2, and skin.1 or any other value, including null,
	 * gives 1.
	 */
	private static int skinIndex(String skin) {
		int index = 1;
		if ("skin.1".equals(skin)) {
			index = 1;
		} else if ("skin.2".equals(skin)) {
			index = 2;
		}
		return index;
	}

	public static boolean isFxEnabled(SharedPreferences pref) {
		return pref.getBoolean("sound.fx", true);
	}

	public static boolean isVibratorEnabled(SharedPreferences pref) {
		return pref.getBoolean("vibrator", true);
	}

	@Override
	public final void resetPreferences() {
		super.resetPreferences();
		// Sets the engine back to skin 1, the index of the default skin.1, so the engine matches
		// the reset preferences.
		Application.getEngine(this).setSkin(skinIndex("skin.1"));
	}

	@Override
	public final void clearPreferences() {
		// The user name is read before clearing and written back afterwards, so clearing keeps it.
		String name = UserNameHelper.getUserName(this);
		super.clearPreferences();
		UserNameHelper.setUserName(this, name);
	}

	@Override
	public void createPreferences() {

		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));

		super.addIconPreference("follow.us", R.drawable.ic_action_facebook).setOnPreferenceClickListener(new FacebookPageClickListener(this));

		final PreferenceScreen preferenceScreen = this.getPreferenceScreen();
		final EditTextPreference userNamePreference = new DialogEditTextPreference(this);
		userNamePreference.getEditText().addTextChangedListener(new PreferenceTextWatcher(userNamePreference));
		// 600 is in pixels, which is the unit setMinimumWidth takes.
		userNamePreference.getEditText().setMinimumWidth(600);
		userNamePreference.setKey("user.name");
		userNamePreference.setTitle(PreferenceFactory.resolveTitle("user.name"));
		userNamePreference.setDefaultValue("");
		Style.styleEditText(userNamePreference.getEditText());
		UserNameHelper.setNameFilter(userNamePreference.getEditText());
		preferenceScreen.addPreference(userNamePreference);

		// These keys serve as the entry values and, through resolveTitle, as the source of the
		// displayed labels; they must stay in step with skinIndex.
		String[] skins = { "skin.1", "skin.2" };
		String[] skinLabels = new String[skins.length];
		for (int i = 0; i < skinLabels.length; i++) {
			skinLabels[i] = PreferenceFactory.resolveTitle(skins[i]);
		}

		final ListPreference skinPref = new ListSummaryPreference(this);
		skinPref.setKey("skin");
		skinPref.setTitle(PreferenceFactory.resolveTitle("skin"));
		skinPref.setEntries(skinLabels);
		skinPref.setEntryValues(skins);
		skinPref.setDefaultValue("skin.1");
		skinPref.setOnPreferenceChangeListener(new ListSummaryListener());
		// Runs ListSummaryListener for the summary, then pushes the new index to the engine.
		skinPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object skin) {
				new ListSummaryListener().onPreferenceChange(preference, skin);
				Application.getEngine(Preferences.this).setSkin(skinIndex((String) skin));
				// Restyles the list and asks a BaseAdapter to redraw its rows, so the visible
				// preferences refresh after the skin change.
				Style.styleListView(getListView());
				ListAdapter adapter = getListView().getAdapter();
				if (adapter instanceof BaseAdapter) {
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
				// Returning true lets the new value be saved.
				return true;
			}
		});
		this.getPreferenceScreen().addPreference(skinPref);
		

		PreferenceCategory sounds = addCategory(Messages.getString("sounds"));

		sounds.addPreference(PreferenceFactory.createCheckBoxPreference(this, "sound.music"));
		sounds.addPreference(PreferenceFactory.createCheckBoxPreference(this, "sound.fx"));

		PreferenceCategory misc = addMiscCategory();

		misc.addPreference(PreferenceFactory.createCheckBoxPreference(this, "vibrator"));

		misc.addPreference(new VolumePreference(this));

		Preference resetPreference = PreferenceFactory.createStyledPreference(this);
		resetPreference.setTitle(Messages.getString("preference.reset.title"));
		resetPreference.setOnPreferenceClickListener(new ResetPreferenceClickListener(this));
		getPreferenceScreen().addPreference(resetPreference);

	}

}
