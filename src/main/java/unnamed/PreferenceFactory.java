/*
 * Builds preferences whose rows are styled by Style.stylePreference on each bind. Also resolves
 * titles through the Messages lookups and enables a dialog's OK button by the trimmed length of
 * its text.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.dorlavia.android.util.Style;

public final class PreferenceFactory {

	public final static Preference createStyledPreference(Context context) 
	{
		Preference preference = new Preference(context) {			
			@Override
			protected void onBindView(View view) 
			{	
				super.onBindView(view);
				Style.stylePreference(view);
			}
		};	

		return preference;
	}
	
	public final static CheckBoxPreference createCheckBoxPreference(Context context, String key)
	{
		CheckBoxPreference pref = new CheckBoxPreference(context) {
			@Override
			protected void onBindView(View view) 
			{	
				super.onBindView(view);
				Style.stylePreference(view);
			}
		};
		pref.setKey(key);
		
		String title = resolveTitle(key);

		pref.setTitle(title);	
		
		// New check boxes default to checked.
		pref.setDefaultValue(true);
		
		return pref;
	}
	
	public final static String resolveTitle(String key)
	{
		// The structure string is tried first; a null or empty result falls back to
		// Messages.getString for the same key.
		String title = Messages.getStructureString(key);

		if(title == null || title.length() == 0)
		{
			title = Messages.getString(key); 
		}

		return title;
	}
	
	public static final void updateOkButton(
			final AlertDialog dialog, 
			String msg,
			int minLength) 
	{
		// A null dialog, or a positive button that does not exist yet before the dialog is shown,
		// does nothing. Example: with minLength 1, a space, a letter and a space trims to length 1
		// and enables OK.
		if(dialog != null) 
		{
			Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

			if(okBtn != null) 
			{
				okBtn.setEnabled(msg.trim().length() >= minLength);
			}
		}
	}
}
