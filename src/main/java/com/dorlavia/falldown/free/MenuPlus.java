package com.dorlavia.falldown.free;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import unnamed.Messages;
import com.dorlavia.android.util.app.MenuActivity;
import com.dorlavia.android.util.app.MenuBuilder;
import com.dorlavia.android.util.widget.LayoutContainer;

public class MenuPlus extends MenuActivity {

	private void addSettingsButton(MenuBuilder menu) {
		Button button = menu.addButton();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuPlus.this, Preferences.class));
				// Each click also records a tracking event named after the button.
				trackClick("Settings");
			}
		});
		button.setText(Messages.getString("preferences"));
	}

	private void addHelpButton(MenuBuilder menu) {
		Button button = menu.addButton();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuPlus.this, HelpActivity.class));
				trackClick("Help");
			}
		});
		button.setText(Messages.getString("help"));
	}

	@Override
	public final void initView() {
		// Ads are prepared before the base menu view is built.
		com.dorlavia.android.util.ad.AdManager.getInstance().prepare(this);
		super.initView();
	}

	@Override
	protected final void addMenuButtons(MenuBuilder menu) {
		addSettingsButton(menu);
		addHelpButton(menu);
		// Settings and Help come before the common and footer buttons.
		addCommonButtons(menu);
		addFooterButtons(menu);
	}

	@Override
	protected final void onLayoutCreated(LayoutContainer version) {
		super.onLayoutCreated(version);
		prepareLayout();
		finishLayout();
		// The banner may be absent. It is placed at the bottom only after the layout has been
		// prepared and finished.
		if (banner != null) {
			banner.showBannerOnBottom(version);
		}
	}
}
