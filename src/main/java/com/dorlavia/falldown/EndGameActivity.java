/*
 * End-of-game screen: shows the final score from the shared engine, the stored best local score
 * when one exists, and replay, menu and help buttons. initHelper builds the view and then sends
 * STOP_GAME to the engine. Every button path logs a menu click with a " from EndGame" suffix and
 * finishes this activity. Replay and help first start the game or help activity, and subclasses
 * can change those through getGameClass and getHelpClass.
 */
package com.dorlavia.falldown;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.score.client.local.LocalScore;

import unnamed.BitmapUtils;
import unnamed.BorderLayout;
import unnamed.DialogButtons;
import unnamed.GameEngine2;
import unnamed.Messages;
import unnamed.ScoreHelper;
import unnamed.Messages;
import unnamed.ViewUtils;

public class EndGameActivity extends PActivity {

	protected DialogButtons buttons;

	protected BorderLayout frame;

	private GameEngine2 engine;

	private void logEvent(String label) {
		super.logMenuItemClick(label + " from EndGame");
	}

	@Override
	public void initHelper() {
		super.initHelper();
		engine = Application.getEngine(this);
		buttons = new DialogButtons(this);
		Button btn = buttons.createButton();
		
		Style.applyTextSize(btn, "end.game.text.button.size");
		btn.setText(Messages.getStructureString("replay"));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replay();
			}
		});
		btn = buttons.createButton();
		Style.applyTextSize(btn, "end.game.text.button.size");
		btn.setText(Messages.getStructureString("menu"));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToMenu();
			}
		});
		btn = buttons.createButton();
		Style.applyTextSize(btn, "end.game.text.button.size");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The help activity is started here, and startHelp only logs and finishes, so the
				// help screen replaces this one.
				Intent intent = new Intent(EndGameActivity.this, EndGameActivity.this.getHelpClass());
				startActivity(intent);
				startHelp();
			}
		});
		btn.setText(Messages.getString("help"));
		
		ScoreLayout panel = new ScoreLayout(this);
		Messages.getStructureString("title.end.game");
		panel.addEntry("score", Long.toString(engine.getScore()));
		// getLocalScore can return null, in which case the best-score line is left out and only
		// the current score shows.
		final LocalScore local = ScoreHelper.getLocalScore(panel.getContext()); 
		if (local != null) {
			panel.addEntry("my.best.score", Long.toString(local.getScore()));					
		}
		panel.addView(buttons.getView());

		frame = new BorderLayout(this);

		frame.setCenter(ViewUtils.wrapCentered(panel));

		this.setContentView(frame);

		engine.handleAction(EngineAction.STOP_GAME);
	}

	/**
	 * Vertical, centered column with 40 dp side padding and 10 dp bottom padding; each entry adds
	 * a title row and a value row.
	 */
	final class ScoreLayout extends LinearLayout {

		public ScoreLayout(Context context) {
			super(context);
			setPadding(BitmapUtils.dpToPx(context, 40), 0, BitmapUtils.dpToPx(context, 40), BitmapUtils.dpToPx(context, 10));
			setGravity(Gravity.CENTER);
			setOrientation(LinearLayout.VERTICAL);
		}

		private void addLabel(String text, String key) {
			TextView view = Style.createBaseTextView(getContext());
			Style.applyTextSize(view, "end.game.text.size");
			view.setGravity(Gravity.CENTER);
			view.setText(text);
			Style.applyTextColor(view, key);
			addView(view);
		}
		
		/**
		 * Resolves titleKey through Messages and styles it with the title color, then shows value
		 * as plain text in the normal text color.
		 */
		final void addEntry(String titleKey, String value) {
			addLabel(Messages.getStructureString(titleKey), "style.text.title.color");
			addLabel(value, "style.text.color");
		}
	}

	public Class getHelpClass() {
		return HelpActivity.class;
	}

	public Class getGameClass() {
		return FalldownActivity.class;
	}

	public final void replay() {
		startActivity(new Intent(this, getGameClass()));
		logEvent("Play again");
		finish();
	}

	/**
	 * Starts nothing: finishing uncovers whatever activity is beneath this one in the task.
	 */
	public final void returnToMenu() {
		logEvent("Return to menu");
		finish();
	}

	public final void startHelp() {
		logEvent("Start Help");
		finish();
	}

}
