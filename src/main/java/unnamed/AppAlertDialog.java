/*
 * Thin AlertDialog subclass whose constructors set the title right away and whose button setters
 * fill the positive and negative button slots through setButton.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AppAlertDialog extends AlertDialog {

	public AppAlertDialog(Context context, CharSequence title) {
		super(context);
		setTitle(title);
	}

	/**
	 * flag is handed to AlertDialog's (Context, int) constructor, which takes a theme resource id.
	 */
	public AppAlertDialog(Context context, CharSequence title, int flag) {
		super(context, flag);
		setTitle(title);
	}

	public final void setPositiveButton(CharSequence btntext, DialogInterface.OnClickListener listener) {
		super.setButton(AlertDialog.BUTTON_POSITIVE, btntext, listener);
	}

	public final void setNegativeButton(CharSequence btntext, DialogInterface.OnClickListener listener) {
		super.setButton(AlertDialog.BUTTON_NEGATIVE, btntext, listener);
	}

}
