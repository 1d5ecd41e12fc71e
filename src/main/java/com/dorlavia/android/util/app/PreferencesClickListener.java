/*
 * Click handler that forwards a tap to the activity's onPreferencesClicked hook, then logs it as
 * an icon click named "Preferences".
 */
package com.dorlavia.android.util.app;

import android.view.View;

public final class PreferencesClickListener implements View.OnClickListener {
    final PActivity owner;

    public PreferencesClickListener(PActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onPreferencesClicked();
        this.owner.logIconClick("Preferences");
    }
}
