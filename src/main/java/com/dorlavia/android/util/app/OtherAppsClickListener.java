/*
 * Click handler that opens the services' other-apps screen for its activity, then logs the tap as
 * an icon click named "Other Apps".
 */
package com.dorlavia.android.util.app;

import android.view.View;

import unnamed.ServiceLocator;

public final class OtherAppsClickListener implements View.OnClickListener {
    final PActivity owner;

    public OtherAppsClickListener(PActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ServiceLocator.getServices().showOtherApps(this.owner);
        this.owner.logIconClick("Other Apps");
    }
}
