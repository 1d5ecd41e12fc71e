/*
 * Shows and dismisses dialogs without letting failures escape. showSafely skips null dialogs and
 * those whose Activity is finishing. Both paths print and swallow any Throwable, so a null dialog
 * passed to dismissSafely only prints a stack trace.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

	public static void showSafely(final Dialog dialog) {
		if (dialog != null) {
			final Context context = dialog.getContext();
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing()) {
					showDialog(dialog);
				}
			} else {
				showDialog(dialog);
			}
		}
	}

	public static void dismissSafely(final DialogInterface dialog) {
		try {
			dialog.dismiss();
		}
		catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	private static void showDialog(final Dialog dialog) {
		try {
			dialog.show();
		}
		catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

}
