/*
 * Edits a colour-adjustment setting stored as a single string of eight semicolon-separated
 * integers: hue, red, green and blue luminance, contrast, brightness, mode and passes, in that
 * order. loadSettings reads such a string from SharedPreferences into a ColorHue, converting some
 * fields on the way. createValueView parses the persisted string into the config that seeds the
 * picker. When the positive button is pressed, the picker's progress is joined back into the same
 * eight-field format and handed to the listener, which stores it.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerHueConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ColorHue;
import unnamed.ColorSourceEntry;
import unnamed.ColorPickerView;

public class ColorPickerHuePreference extends AbstractDialogPreferenceString {

    private ColorPickerHueConfiguration config;
    private ColorPickerView.ChangeListener colorListener;
    private ColorPickerView colorView;
    private LinkedHashMap<Integer, ColorSourceEntry> swatches;
    private String key;
    private SharedPreferences preferences;

    public ColorPickerHuePreference(Context context, String key) {
        super(context, key);
    }
    
    /**
     * Returns field pos of the string split on ';', or def when the string is null, has too few
     * fields, or the field is not an integer; for "10;x;3", pos 2 gives 3, while pos 1 and pos 5
     * both give def.
     */
    private static int parseSettingAt(String setting, int pos, int def) {
	    if (setting != null) {
	        String[] s = setting.split(";");
	
	        if (s != null) {
	            if (pos < s.length) {
	                try {
	                    return (Integer.parseInt(s[pos]));
	                } catch (NumberFormatException ex) {
	                    // noop
	                }
	            }
	        }
	    }
	    
	    return (def);
	}
    
    public static ColorHue loadSettings(SharedPreferences preferences, String key) {
        ColorHue result = new ColorHue();

        int huePos = 0;
        int lrPos = 1;
        int lgPos = 2;
        int lbPos = 3;
        int cPos = 4;
        int bPos = 5;
        int modePos = 6;
        int passesPos = 7;

        // A missing key yields every default in field order, and each field still falls back to
        // its own default if the stored string is short or malformed.
        String preferenceDefault = "" + ColorPickerHueConfiguration.DEFAULT_HUE + ";" + ColorPickerHueConfiguration.DEFAULT_LUM_R +
                ";" + ColorPickerHueConfiguration.DEFAULT_LUM_G + ";" + ColorPickerHueConfiguration.DEFAULT_LUM_B +
                ";" + ColorPickerHueConfiguration.DEFAULT_CONTRAST + ";" + ColorPickerHueConfiguration.DEFAULT_BRIGHTNESS +
                ";" + ColorPickerHueConfiguration.DEFAULT_MODE + ";" + ColorPickerHueConfiguration.DEFAULT_PASSES;

        // Hue is stored with an offset of 180, so a stored 180 becomes 0 and a stored 0 becomes
        // -180.
        int h = parseSettingAt(preferences.getString(key, preferenceDefault), huePos, ColorPickerHueConfiguration.DEFAULT_HUE) - 180;
        result.hue = h;
        int lr = parseSettingAt(preferences.getString(key, preferenceDefault), lrPos, ColorPickerHueConfiguration.DEFAULT_LUM_R);
        // Luminance is stored in thousandths, so a stored 299 becomes 0.299f; the green and blue
        // fields below are scaled the same way.
        result.lumR = lr / 1000.0f;
        int lg = parseSettingAt(preferences.getString(key, preferenceDefault), lgPos, ColorPickerHueConfiguration.DEFAULT_LUM_G);
        result.lumG = lg / 1000.0f;
        int lb = parseSettingAt(preferences.getString(key, preferenceDefault), lbPos, ColorPickerHueConfiguration.DEFAULT_LUM_B);
        result.lumB = lb / 1000.0f;
        int c = parseSettingAt(preferences.getString(key, preferenceDefault), cPos, ColorPickerHueConfiguration.DEFAULT_CONTRAST);
        result.contrast = c;
        int b = parseSettingAt(preferences.getString(key, preferenceDefault), bPos, ColorPickerHueConfiguration.DEFAULT_BRIGHTNESS);
        result.brightness = b;
        int mode = parseSettingAt(preferences.getString(key, preferenceDefault), modePos, ColorPickerHueConfiguration.DEFAULT_MODE);
        // Mode goes through setModeIndex rather than a direct field assignment.
        result.setModeIndex(mode);
        int p = parseSettingAt(preferences.getString(key, preferenceDefault), passesPos, ColorPickerHueConfiguration.DEFAULT_PASSES);
        result.passes = p;

        return result;
    }
	
    @Override
	protected final View createValueView() {
		colorListener = new ColorPickerView.ChangeListener() {
		    @Override
		    public final void onChanged(String settings) {
		        // After the working value is set it is persisted at once, and if a separate key is
		        // set, that key is then removed from preferences.
		        ColorPickerHuePreference.super.setValue(settings);
		        
		        persistValue();
		        
		        if (key != null) {
		            preferences.edit().remove(key).commit();
		        }
		    }
		};
		
		// Apply the starting config
        config.hue = parseSettingAt(persistedValue, 0, ColorPickerHueConfiguration.DEFAULT_HUE);
        // Values come from the persisted string rather than the working value, and the same field
        // order as loadSettings is used but without the hue offset or luminance scaling, so the
        // picker gets the raw stored integers.
        config.lumR = parseSettingAt(persistedValue, 1, ColorPickerHueConfiguration.DEFAULT_LUM_R);
        config.lumG = parseSettingAt(persistedValue, 2, ColorPickerHueConfiguration.DEFAULT_LUM_G);
        config.lumB = parseSettingAt(persistedValue, 3, ColorPickerHueConfiguration.DEFAULT_LUM_B);
        config.contrast = parseSettingAt(persistedValue, 4, ColorPickerHueConfiguration.DEFAULT_CONTRAST);
        config.brightness = parseSettingAt(persistedValue, 5, ColorPickerHueConfiguration.DEFAULT_BRIGHTNESS);
        config.mode = parseSettingAt(persistedValue, 6, ColorPickerHueConfiguration.DEFAULT_MODE);
        config.passes = parseSettingAt(persistedValue, 7, ColorPickerHueConfiguration.DEFAULT_PASSES);
		
		colorView = new ColorPickerView(getContext(), swatches, config, preferences);

		return colorView;
	}

	@Override
	public void onActivityDestroy() {
        super.onActivityDestroy();

        // Bitmaps are recycled when the activity is destroyed to free their memory; previewBitmap
        // is also cleared so nothing can draw the recycled bitmap.
        ColorPickerView view = colorView;
        if (view.previewBitmap != null) {
            view.previewBitmap.recycle();
            view.previewBitmap = null;
        }
        if (view.sourceBitmaps != null) {
            for (Map.Entry<Bitmap, ColorSourceEntry> entry : view.sourceBitmaps.entrySet()) {
                entry.getKey().recycle();
            }
        }
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		
		// Only the positive button serializes and stores the picker's state; for any other button,
		// onDismiss later resets the working value.
		switch (which) {
    		case DialogInterface.BUTTON_POSITIVE:
    		    ColorPickerHueConfiguration p = colorView.getProgress();
    		    // For example, hue 180, luminances 299, 587 and 114, contrast 0, brightness 0,
    		    // mode 1 and passes 2 become "180;299;587;114;0;0;1;2".
    		    String result = "" + p.hue + ";" + p.lumR + ";" + p.lumG + ";" + p.lumB + ";" + p.contrast + ";" + p.brightness + ";" + p.mode + ";" + p.passes;
    		    colorListener.onChanged(result);
    			break;
		}
	}
}
