/*
 * Main menu drawn over a GL surface view built around the shared engine. Before the base layout is
 * built, the engine skin is set from the stored preference. On each resume the logo is set up
 * again and the engine is sent STOP_GAME. onMenuViewReady adds start, scores and help buttons.
 * getHeaderContainer builds a header row with a preferences icon on the left and, in the free
 * version, an apps icon pushed to the right.
 */
package com.dorlavia.falldown;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.MenuActivityGLSurfaceView;
import com.dorlavia.android.util.app.MenuKeyTouchListener;
import com.dorlavia.android.util.app.OtherAppsClickListener;
import com.dorlavia.android.util.app.PreferencesClickListener;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.score.ScoreService;
import com.dorlavia.score.client.ui.MenuScoreActivity;

import unnamed.ActivityWindowUtils;
import unnamed.AppAlertDialog;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.DialogButtons;
import unnamed.DialogUtils;
import unnamed.GameActivity;
import unnamed.GameGLRenderer;
import unnamed.ScoreStrings;
import unnamed.Messages;
import unnamed.PreferenceFactory;
import unnamed.Messages;
import unnamed.UserNameHelper;

public class MainActivity extends MenuActivityGLSurfaceView {

	private GameActivity glView;

	@Override
	public final void initHelper() {
		super.initHelper();
		if (!ActivityWindowUtils.finishDuplicateLauncher(this)) {
			createGLSurfaceView();
		}
	}

	@Override
	public final void onMenuViewReady(DialogButtons buttons) {
		Button btn = buttons.createButton();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the game activity given by getGameClass, which subclasses can change.
				startActivity(new Intent(MainActivity.this, getGameClass()));

				logMenuAction("Start");

			}
		});
		btn.setText(Messages.getStructureString("launch"));
		btn = buttons.createButton();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = UserNameHelper.getUserName(MainActivity.this);
				// A name counts as set when it is not empty after spaces are removed; for example,
				// "  " becomes "" and leads to the name dialog.
				if (name != null && !name.toLowerCase().replaceAll(" ", "").equals("")) {
					final Intent intent = new Intent(MainActivity.this, MenuScoreActivity.class);
					// The scores activity is told to show ads only when this package's name equals
					// the configured free package name.
					intent.putExtra("com.dorlavia.score.ui.showAd", MainActivity.this.getPackageName().equals(AppConfig.getStore().getString("package.free")));
					MainActivity.this.startActivity(intent);
					logMenuAction("Result");
				} else {
					Context context = MainActivity.this;
					// Passed to SaveNameListener as the follow-up action for OK; it opens the
					// scores exactly as the branch above does.
					DialogInterface.OnClickListener onNameSet = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							final Intent intent = new Intent(MainActivity.this, MenuScoreActivity.class);
							intent.putExtra("com.dorlavia.score.ui.showAd", MainActivity.this.getPackageName().equals(AppConfig.getStore().getString("package.free")));
							MainActivity.this.startActivity(intent);
							logMenuAction("Result");

						}
					};
					// ask for a user name before showing the scores
					String currentName = UserNameHelper.getUserName(context);
					EditText nameInput = new EditText(context);
					UserNameHelper.setNameFilter(nameInput);
					nameInput.setText(currentName);
					AppAlertDialog dialog = new AppAlertDialog(context, null);
					dialog.setPositiveButton(context.getString(android.R.string.ok), new UserNameHelper.SaveNameListener(context, nameInput, onNameSet));
					dialog.setNegativeButton(context.getString(android.R.string.cancel), new UserNameHelper.NoActionListener());
					dialog.setMessage(ScoreStrings.loadBundle("user.name.required"));
					dialog.setView(nameInput);
					// Re-evaluates the OK button as the user types, while updateOkButton below
					// sets its first state from the pre-filled name and
					// ScoreService.USER_NAME_MIN_SIZE.
					nameInput.addTextChangedListener(new UserNameHelper.OkButtonWatcher(dialog));
					DialogUtils.showSafely(dialog);
					Style.styleEditText(nameInput);
					PreferenceFactory.updateOkButton(dialog, currentName, ScoreService.USER_NAME_MIN_SIZE);
				}
			}
		});
		btn.setText(ScoreStrings.loadBundle("score.menu"));
		btn = buttons.createButton();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help goes through onHelpClicked, which here opens the help screen.
				MainActivity.this.onHelpClicked();
				logMenuAction("Help");
			}
		});
		btn.setText(Messages.getString("help"));
	}

	@Override
	public final void buildLayout() {
		// The skin goes to the engine before super.buildLayout, so layout code that reads the
		// engine skin, such as getLogoResId, sees the stored choice.
		Application.getEngine(this).setSkin(Preferences.getSkin(this.prefs));
		super.buildLayout();
	}

	@Override
	public final void onResumeHelpers() {
		super.onResumeHelpers();
		// Re-run on each resume, because the preferences screen can change the engine skin, which
		// getLogoResId reads.
		setupLogo();
		Application.getEngine(this).handleAction(EngineAction.STOP_GAME);
	}

	@Override
	public final ViewGroup getHeaderContainer() {
		// Margins are 5 dp except for a 10 dp gap on the inner side: right of the preferences icon
		// and, mirrored, left of the apps icon.
		int paddingTop = BitmapUtils.dpToPx(this, 5);
		int paddingBottom = BitmapUtils.dpToPx(this, 5);
		int paddingLeft = BitmapUtils.dpToPx(this, 5);
		int paddingRight = BitmapUtils.dpToPx(this, 10);

		LinearLayout panel = Style.createLinearLayout(this);
		panel.setGravity(Gravity.CENTER_VERTICAL);

		ImageView prefIcon = super.createImageView(R.drawable.ic_action_pref);

		prefIcon.setOnClickListener(new PreferencesClickListener(this));
		prefIcon.setOnTouchListener(new MenuKeyTouchListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);

		prefIcon.setLayoutParams(params);

		panel.addView(prefIcon);

		LinearLayout spacer = Style.createLinearLayout(this);
		// Weight 1 lets the spacer take the remaining width, which pushes the apps icon to the
		// right edge.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		panel.addView(spacer);

		// The apps icon exists only in the free version; otherwise appsIcon is null and no icon is
		// added.
		appsIcon = isFreeVersion() ? super.createImageView(R.drawable.ic_action_apps) : null;
		if (appsIcon != null) {
			appsIcon.setOnClickListener(new OtherAppsClickListener(this));
		}
		if (appsIcon != null) {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			params.setMargins(paddingRight, paddingTop, paddingLeft, paddingBottom);

			appsIcon.setLayoutParams(params);

			panel.addView(appsIcon);
		}
		panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return panel;

	}

	@Override
	public final int getLogoResId() {
		// The logo comes from the current engine skin, so it follows the skin preference.
		return Application.getEngine(this).getSkin().presentation;
	}

	@Override
	public void onHelpClicked() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	@Override
	public final GLSurfaceView createGLSurfaceView() {
		// The GL view is built once and reused; only setLoadingViewToGones is repeated on each
		// call.
		if (glView == null) {
			glView = new GameActivity(this, Application.getEngine(this), prefs, new GameGLRenderer(this));
		}
		glView.setLoadingViewToGones(rootLayout);
		return glView;
	}

	@Override
	public void onPreferencesClicked() {
		startActivity(new Intent(this, Preferences.class));
	}

	/**
	 * Hook for subclasses to launch a different game activity.
	 */
	protected Class getGameClass() {
		return FalldownActivity.class;
	}

}
