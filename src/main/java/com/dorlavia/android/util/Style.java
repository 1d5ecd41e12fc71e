package com.dorlavia.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import unnamed.ErrorLogger;
import unnamed.DeviceUtils;
import unnamed.ResourceUtils;
import unnamed.PropertyStore;

/**
 * Applies text sizes, colors, typefaces and backgrounds read from "/style.properties"
 * (or the file given to loadProperties).
 */
public class Style {
	
	/**
	 * One font per use, cached on the enum constant for the rest of the process once loaded. Font
	 * files are looked up under the assets "fonts/" folder.
	 */
	public enum TYPE_TYPEFACE {
		
		DEFAULT("default.ttf"),
		LOADING("loading.ttf"),
		BUTTON("button.ttf"),
		TEXTVIEW("textview.ttf"),
		CHECKBOX("checkbox.ttf"),
		;
		
		private final String fileTTf;
		private Typeface typeface;
		
		private TYPE_TYPEFACE(String fileTTf) {
			this.fileTTf = fileTTf;
			this.typeface = null;
		}

	}
	
	
	/**
	 * Null until first use or until loadProperties runs; getProperties then reads
	 * "/style.properties" once.
	 */
	private static PropertyStore properties;
	
	private static final String tag = ErrorLogger.createTag("max-u " , Style.class);

	/**
	 * Drawable ids are resolved once in createButton. -1 means not found.
	 */
	private static int buttonEnabled = -1;
	
	private static int buttonDisabled = -1;

	private static int dialog = -1;

	private static int linearLayoutEnabled = -1;
	
	private static int linearLayoutDisabled = -1;
	
	/**
	 * Loads lazily on first access. If loadProperties ran first, its file is kept and the default
	 * file is never read.
	 */
	private static PropertyStore getProperties() {
		if (properties == null) {
			properties = new PropertyStore();
			properties.load("/style.properties");
		}
		return properties;
	}

	/**
	 * Loads the font on the first call, then returns the cached one. CHECKBOX has no case and gets
	 * the DEFAULT font. Never returns null, since loadTypeface always leaves a font behind.
	 */
	private static Typeface getTypeface(Context context, TYPE_TYPEFACE type) {
		Typeface result;
		switch (type) {
		case LOADING:
			Style.loadTypeface(context, TYPE_TYPEFACE.LOADING);
			result = TYPE_TYPEFACE.LOADING.typeface;
			break;
		case BUTTON:
			loadTypeface(context, TYPE_TYPEFACE.BUTTON);
			result = TYPE_TYPEFACE.BUTTON.typeface;
			break;
		case TEXTVIEW:
			loadTypeface(context, TYPE_TYPEFACE.TEXTVIEW);
			result = TYPE_TYPEFACE.TEXTVIEW.typeface;
			break;			
		default:
			Style.loadTypeface(context, TYPE_TYPEFACE.DEFAULT);
			result = TYPE_TYPEFACE.DEFAULT.typeface;
			break;
		}
		return result;
	}
	

	/**
	 * Guards the one-time drawable id lookup in createButton.
	 */
	private static boolean initialized = false;
	
	/**
	 * Create a selectable drawable for listView item that respects the transparent properties of alphaColor
	 * @param context The context used to read the drawables
	 * @param alphaColor The color of the non pressed states
	 * @return The drawable, or null on error
	 */
	@TargetApi(11)
	public static Drawable createSelectableDrawable(Context context, int alphaColor) {
		// Any failure is logged and null returned. This includes a ClassCastException if the
		// platform selector is not a StateListDrawable.
		try {
			StateListDrawable drawable;
			if (DeviceUtils.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				// The TypedArray is recycled right after the drawable is read and must not be used
				// after that.
				TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
		        Drawable selectableItemBackground = a.getDrawable(0);
		        a.recycle();
		        
				drawable = new StateListDrawable();
				// Pressed is added first so it wins over the later color states. StateListDrawable
				// uses the first matching entry.
				drawable.addState(new int[] {android.R.attr.state_pressed}, selectableItemBackground);
			}
			else {
				//The platform list selector
				drawable = (StateListDrawable) context.getResources().getDrawable( android.R.drawable.list_selector_background).mutate();
			}
			
			
			drawable.addState(new int[] {0}, new ColorDrawable(alphaColor));
			drawable.addState(new int[] {android.R.attr.stateNotNeeded}, new ColorDrawable(alphaColor));

			return drawable;
			

		} catch (Throwable e) {
			ErrorLogger.logError(tag, e);
		}
		return null;
	}
	
	/**
	 * Shares one ColorStateList per (color, disabled color) pair across all buttons.
	 */
	private static final HashMap<Pair<Integer,Integer>, ColorStateList> colorStateCache = new HashMap<Pair<Integer,Integer>, ColorStateList>();
	/**
	 * Mutated on each lookup to avoid allocating a key. It is never stored in the map.
	 */
	private static final Pair<Integer, Integer> reusableKey = new Pair<Integer, Integer>(0, 0);
	/**
	 * Create a button with specific style (text size and color, background, typeface)
	 * 
	 * @param context The context to create the view
	 * @param keySize The properties key of the text size
	 * @param keyColor The properties key of the text color
	 * @param keyColorDisabled The properties key of the disabled/pressed text color
	 * @return The button customized with size and color
	 */
	
	public static Button createButton(Context context, String keySize, String keyColor, String keyColorDisabled) {
		Button button = new Button(context);
		// Sets the TEXTVIEW font, which is replaced by the BUTTON font at the end.
		applyTextStyle(button, keySize, keyColor);
		
    	// Runs only when the color key exists, and replaces the plain color set by applyTextStyle.
    	// The disabled color defaults to Color.GRAY when its key is missing.
    	if (Style.getProperties().hasKey(keyColor)) {
    		int color = Style.getColor(keyColor);
    		int colorDisabled = Color.GRAY;
    		if (Style.getProperties().hasKey(keyColorDisabled)) {
    			colorDisabled = Style.getColor(keyColorDisabled);
    		}
    		
    		reusableKey.key = color;
    		reusableKey.value = colorDisabled;
    		
    		ColorStateList colorState = colorStateCache.get(reusableKey);
    		if (colorState == null) {
				if (button instanceof CheckBox) {
					colorState=  new ColorStateList(
							new int[][] {
								new int[] { - android.R.attr.state_checked} , // Unchecked
								new int[] { - android.R.attr.state_enabled}   , //Disabled
								new int[] { }                      // Default
							},
							new int[] { colorDisabled,colorDisabled, color}
					);
    			}
    			else {
					// Entries are matched in order: pressed, then disabled, then the empty
					// default. The default must stay last, or it would match every state.
					colorState=	 new ColorStateList(
							new int[][] {
								new int[] { android.R.attr.state_pressed} , // Pressed
								new int[] { - android.R.attr.state_enabled}   , //Disabled
								new int[] { }                     // Default
							},
							new int[] { colorDisabled, colorDisabled, color}
					);
    			}
				// A fresh Pair is stored because reusableKey changes on the next call, which would
				// alter a key already in the map.
				colorStateCache.put(new Pair<Integer, Integer>(color, colorDisabled), colorState);
				
			}
    		
    		button.setTextColor(colorState);		
    	}
		
		
		
		final Context buttonContext = button.getContext();
		final Context appContext = buttonContext.getApplicationContext();
		StateListDrawable stateDrawable;
		// Runs once per process; the ids found here serve every later button.
		if (!initialized) {
			//Loading drawable ids
			initialized = true;
	    	
	    	buttonEnabled = ResourceUtils.getDrawableId(appContext, "button_enabled");
	    	// Button drawables count only as a pair. If "button_disabled" is missing,
	    	// buttonEnabled is reset to -1 and no background is applied.
	    	if (buttonEnabled != -1) {
	    		buttonDisabled = ResourceUtils.getDrawableId(appContext, "button_disabled");
	    		if (buttonDisabled == -1) {
	    			buttonEnabled = -1;
	    		}
	    		else {
	    			// Layouts use the button drawables unless both linear_layout_* drawables
	    			// exist.
	    			linearLayoutEnabled = buttonEnabled;
	    			linearLayoutDisabled = buttonDisabled;
	    		}
	    	}
	    	
	    	
	    	
	    	int layoutEnabled = ResourceUtils.getDrawableId(appContext, "linear_layout_enabled");
	    	if (layoutEnabled != -1) {
	    		int layoutDisabled = ResourceUtils.getDrawableId(appContext, "linear_layout_disabled");
	    		if (layoutDisabled != -1) {
	    			linearLayoutEnabled = layoutEnabled;
	    			linearLayoutDisabled = layoutDisabled;
	    		}
	    	}
	    	
	    	dialog = ResourceUtils.getDrawableId(appContext, "dialog");
	    }
	    	
	    // Without both drawables, the platform button background is kept.
	    if (buttonEnabled != -1 && buttonDisabled != -1) {
			//StateList List of state of a picture
			//Drawable for the enabled state
			Drawable drawablePress = buttonContext.getResources().getDrawable(buttonEnabled);
			
			//Drawable for the pressed and disabled states
			Drawable drawableDisabled = buttonContext.getResources().getDrawable(buttonDisabled);

			//Create the list
			stateDrawable = new StateListDrawable();
			// Order matters: pressed comes before enabled, so a pressed enabled button shows the
			// disabled drawable.
			stateDrawable.addState(new int[] {android.R.attr.state_pressed}, drawableDisabled);
			stateDrawable.addState(new int[] {-android.R.attr.state_enabled}, drawableDisabled);
			stateDrawable.addState(new int[] {android.R.attr.state_enabled}, drawablePress);
			button.setBackgroundDrawable(stateDrawable);
    	}
		
		
		//Change Typeface for the button
		button.setTypeface(getTypeface(button.getContext(), TYPE_TYPEFACE.BUTTON));
		return button;
	}

	public static LinearLayout createLinearLayout(Context context) {
		
		LinearLayout linearLayout = new LinearLayout(context);
		
		return linearLayout;
	}
	
	
	public static LinearLayout asLinearLayout(LinearLayout linearLayout) {
		return linearLayout;
	}
	
	
	
	/**
	 * Create a TextView with specific style (size and color)
	 * @param context The context to create the view
	 * @param keySize The properties key size. @see applyTextSize
	 * @param keyColor The properties key color. @see applyTextColor
	 * @return A View with style
	 */
	public static TextView createTextView(Context context, String keySize, String keyColor) {
		TextView textView = new TextView(context);
		applyTextStyle(textView, keySize, keyColor);
		return textView;
	}
	
	public static void stylePreference(View view) {
		// A missing view, or one that is not a TextView, is only logged by applyTextStyle.
		applyTextStyle(view.findViewById(android.R.id.title), "style.preference.title.size", "style.preference.title.color");
		applyTextStyle(view.findViewById(android.R.id.summary), "style.preference.summary.size", "style.preference.summary.color");
	}
	/**
	 * Apply style to a viewGroup. Set the background color
	 * @param viewGroup The viewGroup
	 * @param key The key implicate the color
	 */
	public static void applyBackgroundColor(View viewGroup, String key) {
		// A null view or a missing key leaves the background unchanged.
		if (viewGroup != null && getProperties().hasKey(key)) {
			viewGroup.setBackgroundColor(getColor(key));
		}
	}
	
	
	/**
	 * Apply a textSize and a textColor from the property
	 * @param view The view, styled only if it is a TextView
	 * @param keySize The key size
	 * @param keyColor The key color
	 */
	public static void applyTextStyle(View view,  String keySize, String keyColor) {
		// A null or non-TextView view is logged and left untouched.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			
			applyTextSize(textView, keySize);
			applyTextColor(textView, keyColor);
		    // The TEXTVIEW font is set even when neither key exists.
		    textView.setTypeface(Style.getTypeface(view.getContext(), TYPE_TYPEFACE.TEXTVIEW));
		}
		else {
			Log.i(tag, "Can't be cast to TextView " + (view == null ? "null" :view.toString()));
		}
	}
	
	
	public static void styleEditText(EditText editText) {
		applyTextStyle(editText , "style.edit.text.size", "style.edit.text.color");
	}
	
	
	/**
	 * Apply style to the listView: remove CacheColorHint and change the divider
	 * @param listView The listView to customize
	 */
	public static void styleListView(ListView listView) {
		// A transparent cache hint lets the list background show while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		if (Style.getProperties().hasKey("style.text.title.color")) {
			//Divider fading out on both sides
			listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {Color.TRANSPARENT, getColor("style.text.title.color"), Color.TRANSPARENT} ) );
			// The divider fades from transparent to the title color and back. Its height is in
			// pixels, not dp.
			listView.setDividerHeight(2);
		}
	}

	public static void setTextSize(TextView textView, float textDpi) {
		// The size is in dp, e.g. 14 gives 14 × density pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textDpi);
	}

	
	/**
	 * Apply a specific textColor to a textView
	 * @param textView The textView to apply textColor
	 * @param keyTextColor The key color
	 */
	public static void applyTextColor(TextView textView, String keyTextColor) {
		if (getProperties().hasKey(keyTextColor)) {
			textView.setTextColor(getColor(keyTextColor));
		}
	}

	/**
	 * Replaces the whole store: "dark" reads "/dark.properties". Call it before creating views,
	 * because views already styled keep their old values.
	 */
	public static void loadProperties(String file) {
		properties = new PropertyStore();
		properties.load('/'+file + ".properties");
	}
	
	private static boolean assetExists(Context context, String name) {
		boolean result = false;
		//TODO find a better way to find if stream exists
		InputStream stream = context.getClass().getResourceAsStream("/assets/" + name);
		if (stream != null) {
			try {
				stream.close();
				result = true;
			} catch (IOException e) {
				//Treated as missing
			}
		}
		return result;
	}

	/**
	 * Apply specific textSize to a textView
	 * @param textView The textView to apply textSize
	 * @param key The key size
	 */
	public static void applyTextSize(TextView textView, String key) {
		if (getProperties().hasKey(key)) {
			// The value is in dp, e.g. "18" gives 18dp. A non-numeric value throws
			// NumberFormatException out of this method.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(Style.getProperties().getString(key)));
		}
	}

	public static TextView createBaseTextView(Context context) {
		TextView textView = new TextView(context);
		applyTextStyle(textView, "style.text.size",	"style.text.color");
		return textView;
	}

	public static TextView createTitleTextView(Context context) {
	   TextView textView = createBaseTextView(context);
	   // Title keys are applied over the base ones, so a missing title key keeps the base size or
	   // color.
	   applyTextStyle(textView, "style.text.title.size",	"style.text.title.color");
	   return textView;
	}
	
	public static void stylePreferenceCategory(View view) {
		View title = view.findViewById(android.R.id.title);
		Style.applyTextStyle(title, "style.preference.category.size", "style.preference.category.color");
		Style.applyBackgroundColor(view, "style.preference.category.backgroundColor");
		
		if (title instanceof TextView) {
			TextView text = (TextView) title ;
			if (Style.getProperties().hasKey("style.preference.category.gravity")) {
				int gravity;
				
				String value = Style.getProperties().getString("style.preference.category.gravity");
				if (value != null) {
					// CENTER is case-insensitive; LEFT and RIGHT must be upper case. Anything
					// else, or a null value, falls back to LEFT and is logged.
					if (value.equalsIgnoreCase("CENTER")) {
						gravity = Gravity.CENTER;
					}
					else if (value.equals("LEFT")) {
						gravity = Gravity.LEFT;
					}
					else if (value.equals("RIGHT")) {
						gravity = Gravity.RIGHT;
					}
					else {
						gravity = Gravity.LEFT;
						Log.i(tag, "Gravity not supported : " + value);
					}
				}
				else {
					gravity = Gravity.LEFT;
					Log.i(tag, "Gravity not supported : " + value);
				}
				
				text.setGravity(gravity);
			}
		}
	}
	
	/**
	 * Read a color written as "alpha,red,green,blue"; opaque black if missing or not four parts
	 */
	private static int getColor(String key) {
		// Example: "255,0,128,0" gives opaque green, 0xFF008000. Each part goes through
		// Integer.parseInt, so spaces or non-numbers throw NumberFormatException.
		int tAlphaRGB[] = null;
		String colorText = Style.getProperties().getString(key);
		String[] array;
		if (colorText == null || colorText.length() == 0) {
			array = new String[0];
		}
		else {
			array = colorText.split(",");
		}
		
		if ( array!= null && array.length == 4) {
			tAlphaRGB = new int[] {
					Integer.parseInt(array[0]),
					Integer.parseInt(array[1]),
					Integer.parseInt(array[2]), 
					Integer.parseInt(array[3]), 
			};
		} else {
			// An empty or missing value, or one without exactly four parts, gives opaque black.
			tAlphaRGB = new int[] {
				255,
					0 ,
					0, 
					0, 
			};
		}
		return Color.argb(tAlphaRGB[0], tAlphaRGB[1], tAlphaRGB[2], tAlphaRGB[3]);
	}

	public static ListView createListView(Context context) {
		ListView listView = new ListView(context);
		Style.styleListView(listView);
		return listView;
	}

	private static void loadTypeface(Context context, TYPE_TYPEFACE type) {
		// Runs once per constant. After the first call the field is never null, so a missing font
		// file is not searched for again.
		if (type.typeface == null) {
			try {
				String name = "fonts/" + type.fileTTf;
				if (assetExists(context, name)) {
					type.typeface = Typeface.createFromAsset(context.getAssets(), name);
				}

			} catch (Throwable e) {
				//Falls back to the default typeface below
			}
			// The fallback order is its own file, then DEFAULT's file, then Typeface.DEFAULT.
			// Recursion stops at DEFAULT.
			if (type.typeface == null) {
				if (type != TYPE_TYPEFACE.DEFAULT) {
					loadTypeface(context, TYPE_TYPEFACE.DEFAULT);
				}
				
				if (TYPE_TYPEFACE.DEFAULT.typeface != null) {
					type.typeface = TYPE_TYPEFACE.DEFAULT.typeface;
				}
				else {
					type.typeface = Typeface.DEFAULT;
				}
			}
		}
	}

}
