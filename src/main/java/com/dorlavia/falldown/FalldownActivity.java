/*
 * Game screen: takes the shared engine, registers a FalldownEngineListener on it, starts the game,
 * and builds a top bar with a pause icon over a centered pause overlay. setMenuKeyState switches
 * between showing the icon and showing the overlay. Leaving the foreground pauses a running game,
 * while a touch-down during GAME_PAUSED sends START_GAME again. releaseHelpers detaches the
 * listener so the engine, which lives in the Application, stops calling this activity.
 */
package com.dorlavia.falldown;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;

import unnamed.ActivityWindowUtils;
import unnamed.BitmapUtils;
import unnamed.BorderLayout;
import unnamed.FalldownEngineListener;
import unnamed.GameEngine2;
import unnamed.Messages;
import unnamed.Messages;
import unnamed.ViewTransform;

public class FalldownActivity extends PActivity {

	protected BorderLayout frame;

	private GameEngine2 engine;

	private ImageView pauseIcon;

	private TextView titleView;

	private TextView messageView;

	private LinearLayout pauseLayout;

	private Bitmap pauseBitmap;

	private FalldownEngineListener engineListener;

	protected boolean backPressed = false;

	@Override
	public void initHelper() {
		super.initHelper();
		engine = Application.getEngine(this);
		// Without engine bounds the activity finishes at once, before any view or listener is set
		// up.
		if (engine.getBounds() == null) {
			finish();
			return;
		}
		pauseLayout = new LinearLayout(this);
		pauseIcon = new ImageView(this);

		frame = new BorderLayout(this);

		this.setContentView(frame);

		engine.addListener(engineListener = new FalldownEngineListener(this));
		engine.handleAction(EngineAction.START_GAME);

		ViewTransform vt = engine.getViewport();
		// Only when the viewport is marked dirty does the pause icon get right padding equal to
		// the ball radius divided by scaleX, made positive; for example, radius 20 and scaleX -0.5
		// give -40, so the padding is 40 pixels.
		if (vt.dirty) {
			float padding = engine.getSkin().ballRadius / vt.scaleX;
			if (padding < 0) {
				padding = padding * -1;
			}
			pauseIcon.setPadding(0, 0, (int) padding, 0);
		}

		pauseIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				engine.handleAction(EngineAction.PAUSE_GAME);
			}
		});
		LinearLayout panel = Style.createLinearLayout(this);
		panel.setGravity(Gravity.RIGHT);
		panel.addView(pauseIcon);
		frame.setTop(panel);

		titleView = Style.createTitleTextView(this);
		messageView = Style.createTitleTextView(this);

		// Frees a bitmap left over from an earlier initHelper call before loading the pause icon,
		// which is scaled to 40 by 40 dp.
		if (pauseBitmap != null) {
			pauseBitmap.recycle();
			pauseBitmap = null;
		}

		pauseBitmap = BitmapUtils.scaleBitmap(getResources(), engine.getSkin().pauseIcon.iconId, BitmapUtils.dpToPx(this, 40),
				BitmapUtils.dpToPx(this, 40));

		pauseIcon.setImageBitmap(pauseBitmap);

		Style.applyTextStyle(titleView, "style.text.title.size", "style.text.title.color");
		Style.applyTextStyle(messageView, "style.text.title.size", "style.text.title.color");
		
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(Messages.getString("pause"));

		// Overrides the text size that applyTextStyle set just above, so the pause title uses its
		// own size.
		Style.applyTextSize(titleView, "pause.text.size");

		messageView.setGravity(Gravity.CENTER);
		messageView.setText(Messages.getStructureString("msg.pause"));

		pauseLayout.setOrientation(LinearLayout.VERTICAL);
		pauseLayout.setGravity(Gravity.CENTER);
		pauseLayout.addView(titleView);
		pauseLayout.addView(messageView);
		frame.setCenter(pauseLayout);
	}

	@Override
	public final void releaseHelpers() {
		super.releaseHelpers();
		engine.removeListener(engineListener);
		if (pauseBitmap != null) {
			pauseBitmap.recycle();
			pauseBitmap = null;
		}
		finish();
	}

	public final void setMenuKeyState(boolean enabled) {
		// Shows the overlay and hides the icon only when enabled and back was not pressed since
		// the last resume; in every other case the icon shows instead.
		if (enabled && !backPressed) {
			pauseLayout.setVisibility(View.VISIBLE);
			pauseIcon.setVisibility(View.GONE);
		} else {
			pauseLayout.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.VISIBLE);
		}
	}

	public Class getEndGameClass() {
		return EndGameActivity.class;
	}

	@Override
	public final void onPauseHelpers() {
		super.onPauseHelpers();
		// paused is set on every pause, but PAUSE_GAME is sent only if a game is in progress.
		engine.paused = true;
		if (engine.isState(State.GAME_STARTED)) {
			engine.handleAction(EngineAction.PAUSE_GAME);
		}
	}

	@Override
	public final void onResumeHelpers() {
		super.onResumeHelpers();
		engine.paused = false;
		// Resuming does not restart the game; that waits for a touch, as handled in onTouchEvent.
		backPressed = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityWindowUtils.keepScreenOn(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event, so all touches are consumed here.
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
		if (down && engine.isState(State.GAME_PAUSED)) {
			engine.handleAction(EngineAction.START_GAME);
		}
		return true;
	}

}
