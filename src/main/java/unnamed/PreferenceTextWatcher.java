/*
 * Text watcher that rechecks an edit-text preference's OK button on every text change, requiring
 * at least one non-space character.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;

public final class PreferenceTextWatcher implements	TextWatcher {	
	final EditTextPreference preference;
	final int minLength;


	public PreferenceTextWatcher(EditTextPreference preference) 
	{
		minLength = 1;
		this.preference = preference;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		Dialog dialog = preference.getDialog();

		if(dialog != null) 
		{
			// The cast requires the preference's dialog to be an AlertDialog; with no dialog open,
			// nothing happens.
			PreferenceFactory.updateOkButton((AlertDialog)
					dialog, s.toString(), minLength);        
		}        	        
	}

	@Override
	public void afterTextChanged(Editable s) 
	{        
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

}
