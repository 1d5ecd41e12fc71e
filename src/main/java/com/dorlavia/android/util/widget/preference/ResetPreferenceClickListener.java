/*
 * Click listener that asks for confirmation before a reset. Choosing yes calls the activity's
 * resetPreferences, which wipes stored values and rebuilds the list; choosing no cancels the
 * alert. The click counts as handled in both cases.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.DialogInterface;
import android.preference.Preference;

import unnamed.AppAlertDialog;
import unnamed.DialogUtils;
import unnamed.Messages;

public final class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final PPreferenceActivity activity;

	public ResetPreferenceClickListener(PPreferenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AppAlertDialog alert = new AppAlertDialog(activity, Messages.getString("preference.reset.message"));
		alert.setPositiveButton(activity.getString(android.R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						
						activity.resetPreferences();
					}
				});
		alert.setNegativeButton(activity.getString(android.R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The alert is shown through DialogUtils.showSafely rather than directly.
		DialogUtils.showSafely(alert);
		return true;
	}
}
