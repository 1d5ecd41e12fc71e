/*
 * Builds a menu screen on top of PActivity. initHelper creates a DialogButtons menu and lets
 * subclasses fill it through onMenuViewReady. buildLayout then puts an optional logo in the top
 * slot of a BorderLayout, and the menu, with an optional header above it, in the center.
 * Subclasses customize the screen by overriding getLogoResId, getHeaderContainer, onMenuViewReady
 * and onLayoutReady. Clicks on the leaf views are switched off when a dialog or another activity
 * opens, and back on when the window regains focus or the helpers resume.
 */
package com.dorlavia.android.util.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ActivityAdHelper;
import unnamed.BitmapUtils;
import unnamed.BorderLayout;
import unnamed.DialogButtons;
import unnamed.TrackerHolder;

public class MenuActivity extends PActivity {

	// View Interface
	protected DialogButtons menuView;
	protected FrameLayout menuContainer;

	// Root
	protected BorderLayout rootLayout;
	protected FrameLayout contentFrame;

	// Bitmap
	protected Bitmap backgroundBitmap;
	protected Bitmap logoBitmap;

	// Layout
	private ImageView logoView;

	/**
	 * Recurses through view groups and sets the flag only on leaf views, so the groups' own
	 * clickable state is left as it is.
	 */
	private static void setChildrenClickable(View v, boolean clickable) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				setChildrenClickable(group.getChildAt(i), clickable);
			}
		} else {
			v.setClickable(clickable);
		}
	}

	private void updateLogoSize() {
		// No logo view exists when getLogoResId() returns -1
		if (logoView == null) {
			return;
		}
		Point size = BitmapUtils.getScreenSize(this);
		if (size != null) {
			// The logo may take at most a quarter of the screen height in integer pixels: a screen
			// 1920 px tall gives 1920 * 25 / 100 = 480.
			int height = size.y * 25 / 100;
			logoView.setMaxHeight(height);
		}
		logoView.invalidate();
	}

	@Override
	public void initHelper() {
		super.initHelper();
		// The menu must exist before buildLayout runs, because buildLayout adds the menu's view to
		// the layout.
		menuView = new DialogButtons(this);
		menuView.buttonTextSizeKey = "style.menu.button.text.size";
		menuView.buttonTextColorKey = "style.menu.button.text.color";
		onMenuViewReady(menuView);
		buildLayout();
	}

	public void onMenuViewReady(DialogButtons dialogButtons) {
	}

	@SuppressWarnings("UnusedParameters")
	protected void onLayoutReady(BorderLayout layout) {
	}

	/**
	 * Tracks a menu action.
	 * @param label event name
	 */
	public final void logMenuAction(String label){
		TrackerHolder.tracker.trackEvent(label + " from Menu", logTag);
	}

	@Override
	public final void releaseHelpers() {
		super.releaseHelpers();
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (logoBitmap != null) {
			logoBitmap.recycle();
			logoBitmap = null;
		}

	}

	public void buildLayout() {
		rootLayout = new BorderLayout(this);
		// onLayoutReady runs after the root becomes the content view, but before the logo and menu
		// are placed in it.
		setContentView(rootLayout);
		onLayoutReady(rootLayout);

		contentFrame = new FrameLayout(this);
		menuContainer = new FrameLayout(this);

		// Needs rootLayout to be built already, since the logo goes into its top slot.
		setupLogo();

		ViewGroup headerContainer = getHeaderContainer();
		if(headerContainer != null){
			// With a header, a nested BorderLayout puts the header above the menu; without one,
			// the menu view goes straight into the container.
			BorderLayout brdLayout = new BorderLayout(this);
			brdLayout.setTop(headerContainer);
			brdLayout.setCenter(menuView.getView());
			menuContainer.addView(brdLayout);
		}
		else{
			menuContainer.addView(menuView.getView());
		}

		menuContainer.setPadding(0, 0, 0, 0);
		contentFrame.addView(menuContainer);
		rootLayout.setCenter(contentFrame);

	}

	 
	@Override
	public final void onPauseHelpers() {
		super.onPauseHelpers();

		ActivityAdHelper.animateExit(this, rootLayout);
	}

	@Override
	public void onResumeHelpers() {
		super.onResumeHelpers();

		if (menuView != null) {
			// Clears the old buttons so that onMenuViewReady fills the menu anew on each resume
			// instead of adding to what is already there.
			menuView.layout.removeAllViews();
			onMenuViewReady(menuView);
		}
		ActivityAdHelper.animateEnter(this, rootLayout);

		// Re-enable clicks disabled when a dialog or activity was opened
		setChildrenClickable(rootLayout, true);
	}

	@Override
	public void finish() {
		// Runs before super.finish, and PActivity.finish calls applyTransition a second time after
		// finishing.
		ActivityAdHelper.applyTransition(this);
		super.finish();
	}

	public ViewGroup getHeaderContainer() {
		return null;
	}

	public final void setupLogo() {
		// Recycles any earlier logo so that a repeated call does not keep the old bitmap.
		if (logoBitmap != null) {
			logoBitmap.recycle();
			logoBitmap = null;
		}

		int resourceId = getLogoResId();
		// A value of -1 means no logo: no view is created and nothing is put in the top slot.
		if (resourceId != -1) {
			logoView = new ImageView(this);

			updateLogoSize();

			logoView.setAdjustViewBounds(true);

			int topMargin = BitmapUtils.dpToPx(this, 10);
			// Clamps the converted margin so the padding is never negative.
			topMargin = Math.max(topMargin, 0);
			logoView.setPadding(0, topMargin, 0, 0);
			logoBitmap = BitmapUtils.decodeBitmap(this.getResources(), resourceId);
			logoView.setImageBitmap(logoBitmap);

			rootLayout.setTop(logoView);
		}
	}

	@SuppressWarnings("WeakerAccess")
	public int getLogoResId() {
		return -1;
	}

	@SuppressWarnings("EmptyMethod")
	public void onHelpClicked(){
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rescales the logo to the new screen height after the configuration changes.
		updateLogoSize();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Clicks stay off until the focus comes back or onResumeHelpers turns them back on.
		setChildrenClickable(rootLayout, false);

		return super.onCreateDialog(id);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A closed dialog gives the focus back without a pause and resume.
		if (hasFocus) {
			setChildrenClickable(rootLayout, true);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Clicks stay off until onResumeHelpers or a regained window focus turns them back on; the
		// super call then also turns off the transition animation.
		setChildrenClickable(rootLayout, false);

		super.startActivity(intent);
	}
}
