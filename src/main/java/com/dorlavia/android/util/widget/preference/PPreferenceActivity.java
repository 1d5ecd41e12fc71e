/*
 * Base settings screen that builds its list through the subclass's createPreferences, adds an
 * About entry, and wraps the inflated layout in a BorderLayout. Lifecycle calls are forwarded to
 * an ActivityHelper, and the activity implements that helper's callbacks. The ad controller exists
 * only after initAds is called and is driven by those callbacks, by back presses and by
 * configuration changes. A reset clears the stored preferences and runs the build steps again.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.ActivityAdHelper;
import unnamed.ActivityHelper;
import unnamed.AdController;
import unnamed.TrackerHolder;
import unnamed.ServiceLocator;
import unnamed.ErrorLogger;
import unnamed.Permissions;
import unnamed.DeviceUtils;
import unnamed.BorderLayout;
import unnamed.DialogUtils;
import unnamed.PreferenceFactory;
import unnamed.ManagedPreferenceCategory;
import unnamed.Messages;
import unnamed.AboutDialog;

@SuppressWarnings("deprecation")
public abstract class PPreferenceActivity extends PreferenceActivity implements ActivityHelper.ActivityHelperCallbacks {

	protected final String logTag = ErrorLogger.createTag("max-u ", getClass()); 
	
	protected BorderLayout contentLayout;
	protected AdController adController;
	protected SharedPreferences preferences;
	
	private int layoutResId;
	
	private ActivityHelper helper;

	/**
	 * Makes every view in the tree transparent, recursing through child groups, so the surrounding
	 * styling shows through the inflated layout.
	 */
	private void clearBackground(View v) {
        v.setBackgroundColor(Color.TRANSPARENT);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                clearBackground(vg.getChildAt(i));
            }
        }
    }
	
	public abstract void createPreferences();
	
	public final PreferenceCategory addMiscCategory() {
		return addCategory(Messages.getString("miscellaneous"));
	}
	
	private void addAboutPreference() {
		Preference about = addIconPreference("about", R.drawable.ic_action_about);

		about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public final boolean onPreferenceClick(Preference preference) {
				DialogUtils.showSafely(new AboutDialog(PPreferenceActivity.this).dialog);

				return true;
			}
		});
	}
	
	protected final Preference addIconPreference(String title, int icon) {
		Preference preference = PreferenceFactory.createStyledPreference(this);
		
		// An icon is set only on Honeycomb or later and only for a positive resource id, so
		// passing 0 adds the preference without an icon.
		if (DeviceUtils.sdkVersion >= Build.VERSION_CODES.HONEYCOMB && icon > 0) {
			preference.setIcon(icon);
		}
		
		preference.setTitle(PreferenceFactory.resolveTitle(title));

		getPreferenceScreen().addPreference(preference);
		
		return preference;
	}
	
	protected final PreferenceCategory addCategory(String title) {
		PreferenceCategory category = new ManagedPreferenceCategory(this);
		category.setTitle(title);

		getPreferenceScreen().addPreference(category);
		
		return category;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		helper = new ActivityHelper(this);
		
		// preferences is taken from the helper before helper.onCreate runs.
		preferences = helper.preferences;
		
		helper.onCreate();
	}
	
	@Override
	public void initHelper() {
		contentLayout = new BorderLayout(this);
		
		// layoutResId must already have been recorded by the setContentView(int) override below
		// for this inflation to find the layout.
		View mainContent = getLayoutInflater().inflate(layoutResId, null);
		
		clearBackground(mainContent);
		
		contentLayout.setCenter(mainContent);
		
		createPreferences();
		
		addAboutPreference();

		setContentView(contentLayout);

		Style.styleListView(getListView());
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The id is stored so initHelper can inflate the layout again and place it inside the
		// BorderLayout.
		this.layoutResId = layoutResID;
		
		super.setContentView(layoutResID);
	}

	@Override
	protected void onStart() {
		// The screen is tracked by the class's simple name before the superclass's onStart runs.
		TrackerHolder.tracker.trackScreen(getClass().getSimpleName());
		
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		helper.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		helper.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		helper.onDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Permissions.handleResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public final boolean isFullVersion() {
		return false;
	}

	protected final void initAds() {
		// Repeated calls reuse the existing controller rather than creating another.
		if (adController == null) {
			adController = ServiceLocator.getServices().createAdController(this, true);
		}
	}
	
	@Override
	public final void onResumeHelpers() {
		if (adController != null) {
			adController.onResume();
		}
		
		ActivityAdHelper.animateEnter(this, contentLayout);
	}
	
	@Override
	public final void onPauseHelpers() {
		if (adController != null) {
			adController.onPause();
		}
		
		ActivityAdHelper.animateExit(this, contentLayout);
	}
	
	@Override
	public final void releaseHelpers() {
		if (adController != null) {
			adController.onDestroy();
			// Clearing the field lets later callbacks skip the ad controller and lets initAds
			// create a new one.
			adController = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (adController != null) {
			// An ad for the back-navigation placement is requested before the activity handles the
			// back press.
			adController.requestAd(this, AdPlacement.PREFERENCE_BACK, null);
		}

		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (adController != null) {
			adController.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		
		ActivityAdHelper.applyTransition(this);
	}
	
	public void resetPreferences() {
		// Stored values are cleared first, then the same build steps as initHelper run again.
		clearPreferences();
		
		createPreferences();
		
		addAboutPreference();
	}
	
	public void clearPreferences() {
		// commit writes synchronously, so the values are gone before the preferences are built
		// again.
		getPreferenceManager().getSharedPreferences().edit().clear().commit();
	}
}
