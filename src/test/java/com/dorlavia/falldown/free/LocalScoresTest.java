/*
 * Checks the local score store: which scores are kept, how many best and last scores there are,
 * and how they reload after the static caches are cleared. It also checks that stored scores are
 * tied to the device's Android id, which becomes the stored user key. The later tests follow the
 * Scores button through the name prompt to the score menu, and check the local best list's order
 * and row text.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavia.score.client.local.LocalScore;
import com.dorlavia.score.client.local.LocalScores;
import com.dorlavia.score.client.ui.LocalBestScoreActivity;
import com.dorlavia.score.client.ui.MenuScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.LastScoresStorage;
import unnamed.ScoreHelper;

@RunWith(RobolectricTestRunner.class)
public class LocalScoresTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void device() throws Exception {
		// Set before each test; the second test changes it to show that scores saved under one id
		// are not read under another.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c3e1b7d6a05");
		// Clears statics so no scores cached by an earlier test leak in.
		LaunchTest.newProcess();
	}

	@Test
	public void scoresAreKeptTenBestAndSurviveARestart() throws Exception {
		ScoreHelper.saveScore(app, 0);
		assertNull("a score of 0 is not kept", ScoreHelper.getLocalScore(app));
		// Twelve saves of 10 to 120: only ten best are kept, so 10 and 20 drop out, while the
		// last-scores list keeps all twelve.
		for (int score = 1; score <= 12; score++) {
			ScoreHelper.saveScore(app, score * 10);
		}
		assertEquals(10, ScoreHelper.getBestScoreSet(app).size());
		assertEquals(120, ScoreHelper.getLocalScore(app).getScore());
		assertEquals(12, LastScoresStorage.load(app).lastcores.size());

		// Simulates a restart, so the reads below come from storage rather than from cached
		// objects.
		LaunchTest.newProcess();
		LocalScores read = LastScoresStorage.load(app);
		assertEquals(10, read.bestScores.size());
		assertEquals(120, read.getBestScore().getScore());
		assertEquals("4f2a9c3e1b7d6a05", read.userKey);
	}

	@Test
	public void aFileUnderAnotherKeyIsNotReadBack() throws Exception {
		ScoreHelper.saveScore(app, 50);
		LaunchTest.newProcess();
		// Changed after both the save and the cache reset, so the next read uses a different key.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");

		assertNull(ScoreHelper.getLocalScore(app));
	}

	@Test
	public void theScoresButtonAsksForANameFirst() throws Exception {
		MainActivity menu = LaunchTest.launch().get();
		// Without a stored name, the Scores button opens the name dialog instead of the score
		// menu.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("user.name").commit();
		// Button 1 is Scores, after Start in layout order.
		LaunchTest.find(menu.getWindow().getDecorView(), Button.class).get(1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		EditText name = LaunchTest.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
		// The field filters text as it is set: the space and the exclamation mark are dropped and
		// the length is cut, leaving the asserted value.
		name.setText("jo e!averyveryverylongname");
		assertEquals("at most 12, then the allowed characters", "joeaveryve", name.getText().toString());
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("joeaveryve", PreferenceManager.getDefaultSharedPreferences(app).getString("user.name", null));
		assertEquals(MenuScoreActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// With a name now stored, a second click opens the score menu directly.
		LaunchTest.find(menu.getWindow().getDecorView(), Button.class).get(1).performClick();
		Intent scores = shadowOf(menu).getNextStartedActivity();
		assertEquals("with a name, at once", MenuScoreActivity.class.getName(), scores.getComponent().getClassName());

		MenuScoreActivity scoreMenu = Robolectric.buildActivity(MenuScoreActivity.class, scores).setup().get();
		List<String> texts = new ArrayList<>();
		for (Button button : LaunchTest.find(scoreMenu.getWindow().getDecorView(), Button.class)) {
			texts.add(button.getText().toString());
		}
		assertEquals(List.of("My best scores", "Last scores", "Best scores"), texts);
		LaunchTest.find(scoreMenu.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertEquals(LocalBestScoreActivity.class.getName(), shadowOf(scoreMenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLocalListShowsTheBestTenHighestFirstWithTheirDates() throws Exception {
		// Saved out of order, so the list has to sort them.
		for (int score : new int[] { 30, 70, 10, 50 }) {
			ScoreHelper.saveScore(app, score);
		}
		LocalBestScoreActivity list = Robolectric.buildActivity(LocalBestScoreActivity.class).setup().get();
		// Lets the list load what the activity posted.
		ShadowLooper.idleMainLooper();
		android.widget.ListView view = LaunchTest.find(list.getWindow().getDecorView(), android.widget.ListView.class).get(0);
		List<Long> shown = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			// The adapter can hold rows that are not scores, so only LocalScore items are
			// compared.
			if (item instanceof LocalScore) {
				shown.add((long) ((LocalScore) item).getScore());
			}
		}
		assertEquals(List.of(70L, 50L, 30L, 10L), shown);
		List<String> texts = new ArrayList<>();
		// Row 0 is rendered to check its two texts: a date made of one or two digits, a word and
		// two digits, then the score.
		for (TextView text : LaunchTest.find(view.getAdapter().getView(0, null, view), TextView.class)) {
			texts.add(text.getText().toString());
		}
		assertEquals(2, texts.size());
		assertTrue(texts.toString(), texts.get(0).matches("\\d{1,2} \\w+ \\d\\d"));
		assertEquals("70", texts.get(1));
	}
}
