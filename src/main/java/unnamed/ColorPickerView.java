/*
 * Color adjustment preview. It decodes a list of drawable resources into layers, composites them
 * into one output bitmap shown in an ImageView, and builds eight seek bars: hue, three luminance
 * channels, contrast, brightness, mode and pass count. Their values form a ColorHue. Every bar
 * change calls redraw, which clears the output and draws each layer in map order. Selected layers
 * use the live ColorHue, and labelled layers use settings stored in SharedPreferences. getProgress
 * writes the bar positions back into the configuration the view was built with.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerHueConfiguration;
import com.dorlavia.android.util.widget.preference.ColorPickerHuePreference;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ColorPickerView extends BorderLayout {

	private ColorPickerHueConfiguration configuration;
	/**
	 * Keys are the mutable layer bitmaps; insertion order is drawing order, so later layers land
	 * on top.
	 */
	public LinkedHashMap<Bitmap, ColorSourceEntry> bitmapSettings = new LinkedHashMap<Bitmap, ColorSourceEntry>();
	public Bitmap bitmap;
	/**
	 * Size of the first decoded image, used as both source and destination rectangle for every
	 * layer, so each layer is copied 1:1 inside it.
	 */
	private Rect bounds;
	private ImageView imageView;
	/**
	 * Reused for selected and labelled layers; its filter and transfer mode are set again before
	 * each of those draws.
	 */
	private final Paint paint;
	private Canvas canvas;

	private TextView hueLabel;
	private TextView lumRLabel;
	private TextView lumGLabel;
	private TextView lumBLabel;
	private TextView contrastLabel;
	private TextView brightnessLabel;
	private TextView modeLabel;
	private TextView passLabel;
	private SeekBar hueBar;
	private SeekBar lumRBar;
	private SeekBar lumGBar;
	private SeekBar lumBBar;
	private SeekBar contrastBar;
	private SeekBar brightnessBar;
	private SeekBar modeBar;
	private SeekBar passBar;
	private SharedPreferences preferences;


	public ColorPickerView(final Context context,
			LinkedHashMap<Integer, ColorSourceEntry> imageList,
			ColorPickerHueConfiguration configuration,
			SharedPreferences preferences) {
		super(context);
		this.preferences = preferences;
		setBackgroundColor(Color.WHITE);
		this.configuration = configuration;
		this.paint = BitmapUtils.createPaint();
		Bitmap originalImage;
		for (Map.Entry<Integer, ColorSourceEntry> entry : imageList.entrySet()) {
			originalImage = BitmapUtils.decodeBitmap(context.getResources(), entry.getKey());
			if (bounds == null) {
				bounds = new Rect(0, 0, originalImage.getWidth(), originalImage.getHeight());
			}
			if (originalImage != null && !originalImage.isMutable()) {
				originalImage = BitmapUtils.makeMutable(originalImage);
			}
			bitmapSettings.put(originalImage, entry.getValue());
		}
		// ARGB_8888 keeps an alpha channel, so cleared areas stay transparent and the ImageView
		// background color shows through.
		bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		imageView = new ImageView(context);
		ViewUtils.setHardwareLayer(imageView);
		setCenter(imageView);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		hueLabel = new TextView(context);
		lumRLabel = new TextView(context);
		lumGLabel = new TextView(context);
		lumBLabel = new TextView(context);
		contrastLabel = new TextView(context);
		brightnessLabel = new TextView(context);
		passLabel = new TextView(context);
		modeLabel = new TextView(context);
		// Each case below must create all eight bars, because the getters behind getColorHue read
		// every one of them.
		hueBar = null;
		lumRBar = null;
		lumGBar = null;
		lumBBar = null;
		contrastBar = null;
		brightnessBar = null;
		modeBar = null;
		passBar = null;
		switch (configuration.type) {
			case ALL: {
				hueBar = createSeekBar(context, configuration.hueMin, configuration.hueMax, configuration.hueValue, hueLabel, "Hue", linearLayout);
				lumRBar = createSeekBar(context, configuration.lumRMin, configuration.lumRMax, configuration.lumRValue, lumRLabel, "LumR", linearLayout);
				lumGBar = createSeekBar(context, configuration.lumGMin, configuration.lumGMax, configuration.lumGValue, lumGLabel, "LumG", linearLayout);
				lumBBar = createSeekBar(context, configuration.lumBMin, configuration.lumBMax, configuration.lumBValue, lumBLabel, "LumB", linearLayout);
				contrastBar = createSeekBar(context, configuration.contrastMin, configuration.contrastMax, configuration.contrastValue, contrastLabel, "Cont", linearLayout);
				brightnessBar = createSeekBar(context, configuration.brightnessMin, configuration.brightnessMax, configuration.brightnessValue, brightnessLabel, "Lum", linearLayout);
				modeBar = createSeekBar(context, configuration.modeMin, configuration.modeMax, configuration.modeValue, modeLabel, "Mode", linearLayout);
				passBar = createSeekBar(context, configuration.passMin, configuration.passMax, configuration.passValue, passLabel, "Pass", linearLayout);
				break;
			}
			// Bars given a null container are created with their start values but never shown, so
			// their fixed positions still feed redraw; only hue and brightness are visible here.
			case HUE_BRIGHTNESS: {
				hueBar = createSeekBar(context, configuration.hueMin, configuration.hueMax, configuration.hueValue, null, "Hue", linearLayout);
				hueBar.setPadding(BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10));
				lumRBar = createSeekBar(context, configuration.lumRMin, configuration.lumRMax, configuration.lumRValue, null, "LumR", null);
				lumGBar = createSeekBar(context, configuration.lumGMin, configuration.lumGMax, configuration.lumGValue, null, "LumG", null);
				lumBBar = createSeekBar(context, configuration.lumBMin, configuration.lumBMax, configuration.lumBValue, null, "LumB", null);
				contrastBar = createSeekBar(context, configuration.contrastMin, configuration.contrastMax, configuration.contrastValue, null, "Cont", null);
				brightnessBar = createSeekBar(context, configuration.brightnessMin, configuration.brightnessMax, configuration.brightnessValue, null, "Lum", linearLayout);
				brightnessBar.setPadding(BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10));
				modeBar = createSeekBar(context, configuration.modeMin, configuration.modeMax, configuration.modeValue, null, "Mode", null);
				passBar = createSeekBar(context, configuration.passMin, configuration.passMax, configuration.passValue, null, "Pass", null);
				break;
			}
			// Only the hue bar is visible; every other value stays at its configured start.
			case HUE: {
				hueBar = createSeekBar(context, configuration.hueMin, configuration.hueMax, configuration.hueValue, null, "Hue", linearLayout);
				hueBar.setPadding(BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10), BitmapUtils.dpToPx(context, 10));
				lumRBar = createSeekBar(context, configuration.lumRMin, configuration.lumRMax, configuration.lumRValue, null, "LumR", null);
				lumGBar = createSeekBar(context, configuration.lumGMin, configuration.lumGMax, configuration.lumGValue, null, "LumG", null);
				lumBBar = createSeekBar(context, configuration.lumBMin, configuration.lumBMax, configuration.lumBValue, null, "LumB", null);
				contrastBar = createSeekBar(context, configuration.contrastMin, configuration.contrastMax, configuration.contrastValue, null, "Cont", null);
				brightnessBar = createSeekBar(context, configuration.brightnessMin, configuration.brightnessMax, configuration.brightnessValue, null, "Lum", null);
				modeBar = createSeekBar(context, configuration.modeMin, configuration.modeMax, configuration.modeValue, null, "Mode", null);
				passBar = createSeekBar(context, configuration.passMin, configuration.passMax, configuration.passValue, null, "Pass", null);
				break;
			}
		}

		setBottom(linearLayout);
		imageView.setPadding(0, BitmapUtils.dpToPx(context, 10), 0, 0);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(bitmap);
		imageView.setBackgroundColor(configuration.backgroundColor);
		// Initial composite, since no bar listener has fired yet.
		redraw();
	}

	/**
	 * Maps min..max onto a 0-based SeekBar: bar max is max - min, progress is value - min, and the
	 * label shows min + progress. Example: min -100, max 100, value 20 gives bar max 200, progress
	 * 120 and label "Hue :20". The bar and the optional label go into a new horizontal row, which
	 * is added only when container is non-null; the bar is returned either way.
	 */
	private SeekBar createSeekBar(final Context context, final int min, final int max, final int value, final TextView label, final String name, final LinearLayout container) {
		SeekBar seekBar = new SeekBar(context) {

			@Override
			public synchronized int getProgress() {
				return super.getProgress();
			}
		};
		LinearLayout horizontalLayout = new LinearLayout(context);
		if (label != null) {
			label.setText(name + " :" + value);
			label.setWidth(BitmapUtils.dpToPx(context, 90));
		}
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				if (label != null) {
					label.setText(name + " :" + (min + progress));
				}
				redraw();
			}

			@Override
			public final void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public final void onStopTrackingTouch(final SeekBar seekBar) {
			}
		};
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
		// The listener is attached after the start progress is set, so setProgress cannot call
		// redraw while the later bars are still null.
		seekBar.setOnSeekBarChangeListener(listener);
		if (label != null) {
			horizontalLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
		horizontalLayout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		if (container != null) {
			container.addView(horizontalLayout);
		}
		return seekBar;
	}

	/**
	 * CLEAR mode erases every pixel to transparent whatever the color argument. The ColorHue is
	 * built once per call. With a pass count of 0 or less nothing is drawn and the output stays
	 * empty; with n passes all layers are drawn n times, each pass over the previous ones.
	 */
	private void redraw() {
		canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		ColorHue colorHue = getColorHue();
		for (int i = 0; i < getNbPass(); i++) {
			for (Map.Entry<Bitmap, ColorSourceEntry> entry : bitmapSettings.entrySet()) {
				paint.setColorFilter(colorHue.toColorFilter());
				paint.setXfermode(colorHue.xfermode);
				if (entry.getValue().selected) {
					canvas.drawBitmap(entry.getKey(), bounds, bounds, paint);
				}
				else if (entry.getValue().label != null) {
					// Stored settings are looked up by the entry's label on every pass.
					ColorHue entryHue = ColorPickerHuePreference.loadSettings(preferences, entry.getValue().label);
					paint.setColorFilter(entryHue.toColorFilter());
					paint.setXfermode(entryHue.xfermode);
					canvas.drawBitmap(entry.getKey(), bounds, bounds, paint);
				} else {
					// Unselected, unlabelled layers get a fresh plain paint, so no color filter
					// applies to them.
					canvas.drawBitmap(entry.getKey(), bounds, bounds, BitmapUtils.createPaint());
				}
			}
		}
		imageView.invalidate();
	}

	/**
	 * Brightness and contrast are min plus progress with no scaling, so the float getters and the
	 * int Progress getters return the same value.
	 */
	private float getBrightness() {
		return configuration.brightnessMin + brightnessBar.getProgress();
	}

	private int getBrightnessProgress() {
		return configuration.brightnessMin + brightnessBar.getProgress();
	}

	private float getContract() {
		return configuration.contrastMin + contrastBar.getProgress();
	}

	private int getContractProgress() {
		return configuration.contrastMin + contrastBar.getProgress();
	}

	/**
	 * Adds the minimum, then shifts by 180: hueMin 0 and progress 200 give a hue of 20.
	 */
	private int getHue() {
		return configuration.hueMin + hueBar.getProgress() - 180;
	}

	private int getHueProgress() {
		return configuration.hueMin + hueBar.getProgress();
	}

	/**
	 * Only the progress is divided, so lumBMin 0 and progress 300 give 0.3, while a nonzero
	 * minimum is added unscaled; getLumG and getLumR work the same way.
	 */
	private float getLumB() {
		return configuration.lumBMin + lumBBar.getProgress() / 1000f;
	}

	/**
	 * The Progress getters return min plus progress unscaled, in the same units as the
	 * configuration start values.
	 */
	private int getLumBProgress() {
		return configuration.lumBMin + lumBBar.getProgress();
	}

	private float getLumG() {
		return configuration.lumGMin + lumGBar.getProgress() / 1000f;
	}

	private int getLumGProgress() {
		return configuration.lumGMin + lumGBar.getProgress();
	}

	private float getLumR() {
		return configuration.lumRMin + lumRBar.getProgress() / 1000f;
	}

	private int getLumRProgress() {
		return configuration.lumRMin + lumRBar.getProgress();
	}

	private int getMode() {
		return configuration.modeMin + modeBar.getProgress();
	}

	private int getModeProgress() {
		return configuration.modeMin + modeBar.getProgress();
	}

	/**
	 * Read by redraw's outer loop and also stored as ColorHue.passes.
	 */
	private int getNbPass() {
		return configuration.passMin + passBar.getProgress();
	}

	private int getNbPassProgress() {
		return configuration.passMin + passBar.getProgress();
	}

	/**
	 * A new ColorHue is built from the current bar positions on each call.
	 */
	public final ColorHue getColorHue() {
		ColorHue hue = new ColorHue();
		hue.hue = getHue();
		hue.lumR = getLumR();
		hue.lumG = getLumG();
		hue.lumB = getLumB();
		hue.contrast = getContract();
		hue.brightness = getBrightness();
		hue.setModeIndex(getMode());
		hue.passes = getNbPass();
		return hue;
	}

	/**
	 * Overwrites the start values in the configuration object passed to the constructor and
	 * returns that same object, so a view built from it starts at these positions.
	 */
	public final ColorPickerHueConfiguration getProgress() {
		configuration.hueValue = getHueProgress();
		configuration.lumRValue = getLumRProgress();
		configuration.lumGValue = getLumGProgress();
		configuration.lumBValue = getLumBProgress();
		configuration.contrastValue = getContractProgress();
		configuration.brightnessValue = getBrightnessProgress();
		configuration.modeValue = getModeProgress();
		configuration.passValue = getNbPassProgress();
		return configuration;
	}
	public interface ChangeListener {

		void onChanged(String zoneName);
	}


}
