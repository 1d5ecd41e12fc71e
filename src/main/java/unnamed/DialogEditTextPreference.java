/*
 * Edit-text preference that mirrors its stored text into the summary and styles its row. When its
 * dialog opens, the OK button is enabled only if the text has at least one non-space character.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.view.View;

import com.dorlavia.android.util.Style;

public final class DialogEditTextPreference extends EditTextPreference {
	
	/**
	 * Minimum trimmed length the OK button requires; the constructor fixes it at 1.
	 */
	final int minLength;
	
	public DialogEditTextPreference(Context context) 
	{
		super(context);
		
		this.minLength = 1;

	}

	/**
	 * The name is shown as the summary.
	 */
	@Override
	public void setText(String text)
	{
		super.setText(text);
		setSummary(text);
	}

	@Override
	protected void onBindView(View view) 
	{	
		super.onBindView(view);
		Style.stylePreference(view);
	}

	@Override
	protected final void showDialog(Bundle state)
	{
		// Checked after super.showDialog, because the positive button exists only once the dialog
		// is shown; text of two spaces leaves OK disabled.
		super.showDialog(state);
	    Dialog dialog = getDialog();

		if(dialog instanceof AlertDialog) 
		{
			PreferenceFactory.updateOkButton(
					(AlertDialog) dialog, getEditText().getText().toString(), minLength);        
		}
	}
}
