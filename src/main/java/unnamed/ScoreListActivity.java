/*
 * Portrait list screen for scores, showing a title, an optional header row with the user's own
 * score and rank, and the list. All three sit in the centre of a BorderLayout root, which also
 * hosts ads and the enter and exit animations. Subclasses set the flags and override initAdapter
 * and addHeaderRow. hideHeader must be called before initLayout runs to take effect. An options
 * menu can offer a confirmed reset that reloads the adapter.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.widget.list.PListActivity;
import com.dorlavia.score.Scores;

import java.util.List;

public class ScoreListActivity<ENTITY> extends PListActivity<ENTITY> {

	protected boolean showResetMenu = false;
	protected boolean showHeader = true;
	protected boolean showAd = false;
	protected ScoreRowView headerRow;

	private final String title;

	public ScoreListActivity(String title) {
		this.title = title;
	}
	private BorderLayout rootView;

	@Override
	public void initHelper() {
		// The root is created first because initLayout, the resume and pause animations and the ad
		// listener all use it.
		rootView = new BorderLayout(this);
		super.initHelper();
		initAdapter();
		Intent intent = getIntent();
		if (intent != null) {
			// Ads are set up only when the launching intent asks for them; without an intent they
			// stay off.
			showAd = intent.getBooleanExtra("com.dorlavia.score.ui.showAd", false);
			if (showAd) {
				initHelpersOnLoad();
			}
		}
	}

	protected final void addDivider(final ViewGroup layout) {
		final View view = new View(this);
		Style.applyBackgroundColor(view, "style.text.title.color");
		// Full width and 2 pixels high, coloured with the title text colour.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, 2);
		layout.addView(view, lp);
	}

	protected final void addTitle(final ViewGroup layout, final String title) {
		final TextView textView = Style.createTitleTextView(this);
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		// Padding is 20 dp above and 5 dp below, converted to pixels for this screen.
		textView.setPadding(0, BitmapUtils.dpToPx(this, 20), 0, BitmapUtils.dpToPx(this, 5));
		layout.addView(textView);
	}

	/**
	 * Does nothing until a header row exists. The list must actually be a Scores object, and a
	 * null list or a missing own score leaves the header unchanged. The name shown comes from
	 * UserNameHelper, not from the score.
	 */
	public final void showMyScore(final List<ENTITY> scores) {
		if (headerRow != null) {
			if (scores == null || ((Scores) scores).getMyScore() == null) {
				return;
			}
			final long score = ((Scores) scores).getMyScore().getScore();
			final String userName = UserNameHelper.getUserName(ScoreListActivity.this);
			final long myPosition = ((Scores) scores).getMyPosition();
			if (headerRow != null) {
				headerRow.setScore(score);
				headerRow.setPosition(myPosition);
				headerRow.setName(userName);
			}
		}
	}

	protected void addHeaderRow(final ViewGroup layout) {
		if (headerRow == null) {
			// Built once and then reused. Positions of 1000 or more, such as 1234, show as 1000+,
			// while 999 shows as 999.
			headerRow = new ScoreRowView(this) {
				@Override
				protected final void setPosition(long position) {
					super.setPosition(position);
					if (position >= 1000L) {
						positionView.setText("1000+");
					}
				}
			};
		}
		layout.addView(headerRow);
	}

	@Override
	protected final void initLayout() {

		listView = Style.createListView(this);

		final LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(lp);

		addTitle(mainLayout, title);

		if (showHeader) {
			addHeaderRow(mainLayout);
		}

		mainLayout.addView(listView);

		mainLayout.setBaselineAligned(false);

		rootView.setCenter(mainLayout);

		setContentView(rootView);
	}

	@Override
	public void onResumeHelpers() {
		super.onResumeHelpers();
		ActivityAdHelper.animateEnter(this, rootView);
	}

	@Override
	public void onPauseHelpers() {
		super.onPauseHelpers();
		ActivityAdHelper.animateExit(this, rootView);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAdHelper.applyTransition(this);
	}

	/**
	 * Sets the adapter of the list, once the layout exists.
	 */
	public void initAdapter() {
	}

	protected final void reloadAdapter() {
		if (adapter != null) {
			adapter.reset();
		}
	}

	protected final void hideHeader() {
		showHeader = false;
	}

	@Override
	protected final void initHelpersOnLoad() {
		super.initHelpersOnLoad();
		// The root view listens for ad state changes only when an ad controller exists.
		if (adController != null) {
			adController.setStateListener(rootView);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	// menu de l'activité. Ce menu n'est pas obligatoire
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (showResetMenu) {
			// Item id 1 matches the reset case in onOptionsItemSelected.
			final MenuItem item = menu.add(0, 1, 0, ScoreStrings.loadBundle("reset"));
			item.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// Id 0 reloads the list directly, without confirmation.
			case 0:
				reloadAdapter();
				break;
			case 1:
				// The list is reloaded only after the confirmed work finishes.
				DialogUtils.showSafely(new WorkerConfirmDialog(this) {
					@Override
					public final void onWorkFinished() {
						super.onWorkFinished();
						reloadAdapter();
					}
				});
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		// Handled items report true; unknown ids go to the superclass.
		return true;
	}
}
