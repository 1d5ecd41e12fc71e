/*
 * Extends the shared menu screen with two extra buttons, one opening Preferences and one opening
 * HelpActivity, each logging its menu action when clicked. It also hooks the ad controller, when
 * present, to the menu's layout.
 */
package com.dorlavia.falldown.free;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import unnamed.Messages;
import com.dorlavia.android.util.app.MenuActivity;

import unnamed.BorderLayout;
import unnamed.DialogButtons;

public class MenuPlus extends MenuActivity {

	private void addSettingsButton(DialogButtons menu) {
		Button button = menu.createButton();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuPlus.this, Preferences.class));
				logMenuAction("Settings");
			}
		});
		button.setText(Messages.getString("preferences"));
	}

	private void addHelpButton(DialogButtons menu) {
		Button button = menu.createButton();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuPlus.this, HelpActivity.class));
				logMenuAction("Help");
			}
		});
		button.setText(Messages.getString("help"));
	}

	@Override
	public final void initHelper() {
		// Runs initHelpersOnLoad before the parent's own setup in super.initHelper.
		initHelpersOnLoad();
		super.initHelper();
	}

	@Override
	public final void onMenuViewReady(DialogButtons menu) {
		addSettingsButton(menu);
		addHelpButton(menu);
	}

	@Override
	protected final void onLayoutReady(BorderLayout layout) {
		super.onLayoutReady(layout);
		// The banner may be absent. It is placed at the bottom of the layout.
		if (adController != null) {
			// Passes the layout as the controller's state listener, after the parent has finished
			// its own layout handling.
			adController.setStateListener(layout);
		}
	}
}
