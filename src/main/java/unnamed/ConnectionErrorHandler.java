/*
 * Turns a connection failure into an alert and logs it. showError searches a few levels down the
 * cause chain for a SocketException, then an InterruptedIOException, then any IOException. From
 * that it picks either a plain connection-error dialog or one offering to open the wireless
 * settings. With no such cause it shows a generic error dialog. Dialogs are shown through
 * DialogUtils.showSafely.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionErrorHandler {

	private static AppAlertDialog createConnectionErrorDialog(final Context context) {
		final AppAlertDialog builder = new AppAlertDialog(context, Messages.getString("error.connection.title"));
		builder.setMessage(Messages.getString("error.connection.server"));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		// The empty listener still closes the dialog, since AlertDialog buttons dismiss it after
		// the click.
		builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public final void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder;
	}

	/**
	 * Tests the cause, its cause and the next one down, in that order, for an instance of
	 * causeClazz, and returns the first match or null; error itself is never tested and must be
	 * non-null. Example: an exception wrapping an IOException that wraps a SocketException yields
	 * the SocketException for SocketException.class and the IOException for IOException.class.
	 */
	private static Throwable findCause(final Class causeClazz, Throwable error) {
		final Throwable firstCause = error.getCause();
		final Throwable nextCause = firstCause == null ? null : firstCause.getCause();
		if (firstCause != null && causeClazz.isAssignableFrom(firstCause.getClass())) {
			error = firstCause;
		} else if (nextCause != null && causeClazz.isAssignableFrom(nextCause.getClass())) {
			error = nextCause;
		} else {
			error = nextCause == null ? null : nextCause.getCause();
			if (error == null || !causeClazz.isAssignableFrom(error.getClass())) {
				error = null;
			}
		}
		return error;
	}

	public static void showError(final Context context, Throwable error) {
		String msg = Messages.getString("error.connection.default");
		AppAlertDialog editDialog;
		// only falls back to the generic dialog when no known cause was found
		boolean causeFound = true;
		if (error == null) {
			editDialog = null;
			causeFound = false;
		} else {
			// The subclasses are tested before the IOException check, since SocketException and
			// InterruptedIOException both extend IOException and would otherwise take that branch.
			final SocketException socketException = (SocketException) findCause(SocketException.class, error);
			if (socketException != null) {
				if ("Network unreachable".equals(socketException.getMessage())) {
					// createWirelessDialog can return null; causeFound stays true, so no dialog at
					// all is shown rather than the generic one.
					editDialog = createWirelessDialog(context);
				} else {
					editDialog = createConnectionErrorDialog(context);
				}
			} else if (findCause(InterruptedIOException.class, error) != null) {
				editDialog = createConnectionErrorDialog(context);
			} else {
				final Throwable ioException = findCause(IOException.class, error);
				// No IO-related cause within three levels leads to the generic dialog.
				if (ioException == null) {
					editDialog = null;
					causeFound = false;
				} else {
					if (ioException.getMessage() != null && ioException.getMessage().contains("Internal Server Error")) {
						editDialog = createConnectionErrorDialog(context);
					} else {
						editDialog = createWirelessDialog(context);
					}
				}
			}
		}
		if (!causeFound) {
			// With a null default message no dialog appears, but the error is still logged.
			if (msg == null) {
				editDialog = null;
			} else {
				editDialog = new AppAlertDialog(context, Messages.getString("error.default.title"));
				editDialog.setMessage(msg);
				editDialog.setIcon(android.R.drawable.ic_dialog_alert);
				editDialog.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}
		if (editDialog != null) {
			DialogUtils.showSafely(editDialog);
		}
		// Runs on every call, with the default message even when a specific dialog was chosen.
		Logger.getLogger(ConnectionErrorHandler.class.getName()).log(Level.SEVERE, msg, error);
	}

	private static AppAlertDialog createWirelessDialog(final Context context) {
		final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		final AppAlertDialog builder;
		// No dialog is built when no activity can handle the wireless settings intent, so the
		// positive button only ever launches a resolvable intent.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			builder = null;
		} else {
			builder = new AppAlertDialog(context, Messages.getString("error.connection.title"));
			builder.setMessage(Messages.getString("error.connection.no.http"));
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(Messages.getString("dialog.activate"), new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(final DialogInterface dialog, final int which) {
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		return builder;
	}

}
