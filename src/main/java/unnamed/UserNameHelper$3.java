package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the OK button with the current text after every edit; the other callbacks do nothing.
 */
public final class UserNameHelper$3 implements TextWatcher {
	final AppAlertDialog dialog;

	public UserNameHelper$3(AppAlertDialog alertDialog) {
		dialog = alertDialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		PreferenceFactory.updateOkButton(dialog, charsequence.toString(), 1);
	}

}
