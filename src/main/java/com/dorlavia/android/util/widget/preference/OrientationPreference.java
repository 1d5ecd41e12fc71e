/*
 * Checkbox preference with static helpers that lock an activity to sensor portrait or sensor
 * landscape. The flag "orientation.native" records whether the native orientation is chosen. The
 * flag "orientation.native.portrait" is captured the first time and records whether the device was
 * in portrait then. Together the two flags decide which orientation is requested.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.util.Log;
import android.view.View;

import com.dorlavia.android.util.Style;

import unnamed.ErrorLogger;
import unnamed.ResourceUtils;

public class OrientationPreference extends CheckBoxPreference {
	
	private static final String logTag = ErrorLogger.createTag("max-u ", OrientationPreference.class);
	
	private static void applyOrientation(Activity activity, SharedPreferences preferences, int orientation, boolean isNativeOrientation) {
        // Nothing happens when the orientation is already requested, and the flag is rewritten
        // only when it is missing or different, which avoids needless commits.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);

            if (!preferences.contains("orientation.native") || preferences.getBoolean("orientation.native", true) != isNativeOrientation) {
                preferences.edit().putBoolean("orientation.native", isNativeOrientation).commit();
            }
        }
    }
	
	public static boolean applyNativeOrientation(Activity activity, SharedPreferences preferences) {
		boolean isNativeOrientation = preferences.getBoolean("orientation.native", true);
        
		boolean isDeviceOrientationPortrait = ResourceUtils.isPortrait(activity);
		boolean isWantedOrientationPortrait;
        // The first call records the current orientation as native, and later calls reuse that
        // value even after the device has rotated.
        if (preferences.contains("orientation.native.portrait")) {
        	isWantedOrientationPortrait = preferences.getBoolean("orientation.native.portrait", false);
        } else {
        	isWantedOrientationPortrait = ResourceUtils.isPortrait(activity);
            preferences.edit().putBoolean("orientation.native.portrait", isWantedOrientationPortrait).commit();
        }

        // Equal flags select portrait: native portrait with native chosen, or native landscape
        // with native not chosen; native portrait with native not chosen gives landscape.
        if (isWantedOrientationPortrait == isNativeOrientation) {
            Log.d(ErrorLogger.createTag("max-u ", activity.getClass()), "apply portrait");
            
            applyOrientation(activity, preferences, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, isNativeOrientation);
        } else {
        	Log.d(ErrorLogger.createTag("max-u ", activity.getClass()), "apply landscape");
        	
            applyOrientation(activity, preferences, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, isNativeOrientation);
        }

        // Returns true when the current orientation is the opposite of the one just requested;
        // requesting portrait while already in portrait returns false.
        return isDeviceOrientationPortrait == (isWantedOrientationPortrait != isNativeOrientation);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		Style.stylePreference(view);
	}

	protected OrientationPreference() {
		super(null);
	}
}
