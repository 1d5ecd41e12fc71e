package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Static helpers that show or dismiss dialogs without letting failures escape.
 */
public final class DialogUtils {

	/**
	 * Skips showing when the context is a finishing Activity, because showing a dialog there
	 * throws a window token error.
	 */
	public static void showSafely(final Dialog d) {
		if (d != null) {
			final Context context = d.getContext();
			if (context instanceof Activity) {
				if (!((Activity) context).isFinishing()) {
					showDialog(d);
				}
			} else {
				showDialog(d);
			}
		}
	}

	/**
	 * A null dialog or a failing dismiss is caught and printed, never thrown.
	 */
	public static void dismissSafely(final DialogInterface d) {
		try {
			d.dismiss();
		}
		catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	private static void showDialog(final Dialog d) {
		try {
			d.show();
		}
		catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

}
