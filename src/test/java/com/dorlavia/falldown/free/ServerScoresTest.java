/*
 * Checks the server best and last score lists against a local score server filled with 24 other
 * players. It covers paging, shared ranks, the player's own rank, a server message and connection
 * errors. loaded polls until the list holds enough Score items or a dialog shows, countItems
 * counts only Score items, and row renders one row's texts. Each test saves its own score before
 * opening a list, under the user name and Android id set in setup.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.score.Score;
import com.dorlavia.score.client.ui.ServerBestScoreActivity;
import com.dorlavia.score.client.ui.ServerLastScoreActivity;

import org.junit.After;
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

import standin.SrmiServer;
import unnamed.LastScoresStorage;
import unnamed.ScoreHelper;

@RunWith(RobolectricTestRunner.class)
public class ServerScoresTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private SrmiServer server;

	@Before
	public void serverAndPlayer() throws Exception {
		server = SrmiServer.start();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c3e1b7d6a05");
		LaunchTest.newProcess();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user.name", "me").commit();
		// 24 other players, two of them with the same score
		for (int i = 0; i < 24; i++) {
			// p0 to p22 score 100 to 320 in steps of 10; p23 also gets 320, the same as p22.
			Score score = score("p" + i, i == 23 ? 100 + 22 * 10 : 100 + i * 10, System.currentTimeMillis());
			// Each player's score goes through both the best and the last score calls, so both
			// lists hold it.
			server.getBestScores(score, score, 0, 20);
			server.getLastScores(score, score, 0, 20, 0);
		}
	}

	@After
	public void stop() {
		server.stop();
	}

	static Score score(String name, int value, long time) {
		Score score = new Score();
		score.setUserName(name);
		// Derived from the name, so each player has its own key.
		score.setUserKey(name + "-key");
		score.setScore(value);
		score.setTime(time);
		return score;
	}

	/** Waits for the list's worker to load what it asked for, or for a dialog. */
	static ListAdapter loaded(View root, int count) throws Exception {
		ListView list = LaunchTest.find(root, ListView.class).get(0);
		// At most 500 polls of 20 ms, about ten seconds; a showing dialog ends the wait early,
		// since an error or a message means no more items arrive.
		for (int i = 0; i < 500 && countItems(list.getAdapter()) < count
				&& (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(20);
			// Runs what the list's worker posted to the main thread, such as adding a page.
			ShadowLooper.idleMainLooper();
		}
		return list.getAdapter();
	}

	static int countItems(ListAdapter adapter) {
		int n = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			try {
				// getItem may throw past the loaded data, as for a footer row, and counting stops
				// there.
				n += adapter.getItem(i) instanceof Score ? 1 : 0;
			} catch (IndexOutOfBoundsException footer) {
				break;
			}
		}
		return n;
	}

	static List<String> row(ListAdapter adapter, int position) {
		List<String> texts = new ArrayList<>();
		for (TextView text : LaunchTest.find(adapter.getView(position, null, null), TextView.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	@Test
	public void bestScoresArePagedHighestFirstWithSharedRanksAndMyPosition() throws Exception {
		// 265 is below the seven scores from 270 to 320 held by p17 to p23, so the player's rank
		// is 8.
		ScoreHelper.saveScore(app, 265);
		ServerBestScoreActivity activity = Robolectric.buildActivity(ServerBestScoreActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		ListAdapter adapter = loaded(root, 20);

		assertEquals(20, countItems(adapter));
		assertEquals(List.of("1", "p22", "320"), row(adapter, 0));
		// Ranks skip after a tie: the two players at 320 share rank 1, and 310 is rank 3.
		assertEquals("equal scores share a rank", List.of("1", "p23", "320"), row(adapter, 1));
		assertEquals(List.of("3", "p21", "310"), row(adapter, 2));
		List<String> header = new ArrayList<>();
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			header.add(text.getText().toString());
		}
		assertTrue(header.toString(), header.containsAll(List.of("My rank", "8", "me", "265", "All players")));

		// Asking for row 20, the first past the first page, makes the adapter load the next page;
		// 24 others plus the player make 25.
		adapter.getView(20, null, null);
		adapter = loaded(root, 25);
		assertEquals("the next page, while scrolling", 25, countItems(adapter));
		// The key the server gave back is stored.
		assertTrue(LastScoresStorage.load(app).serverKey > 0);
	}

	@Test
	public void lastScoresKeepThePeriodTheServerSends() throws Exception {
		ScoreHelper.saveScore(app, 95);
		// Cleared, so the value read afterwards can only come from the server's answer.
		LastScoresStorage.load(app).periodLastScore = 0;
		ServerLastScoreActivity activity = Robolectric.buildActivity(ServerLastScoreActivity.class).setup().get();
		ListAdapter adapter = loaded(activity.getWindow().getDecorView(), 20);

		assertEquals(List.of("1", "p22", "320"), row(adapter, 0));
		// One day in milliseconds.
		assertEquals("the server's period", 24 * 60 * 60 * 1000, LastScoresStorage.load(app).periodLastScore);
	}

	@Test
	public void aServerMessageIsShownAndMayHideTheList() throws Exception {
		server.message = "Season \"3\" is over";
		server.linkWhenMessageOk = "https://localhost/season";
		// With showScoreWhenMessage false, the list stays empty after the message.
		server.showScoreWhenMessage = false;
		ServerBestScoreActivity activity = Robolectric.buildActivity(ServerBestScoreActivity.class).setup().get();
		loaded(activity.getWindow().getDecorView(), 20);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(shadowOf((AlertDialog) dialog).getMessage().toString().contains("Season \"3\" is over"));
		assertEquals(0, countItems(LaunchTest.find(activity.getWindow().getDecorView(), ListView.class).get(0).getAdapter()));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the message opens its link.
		assertEquals("https://localhost/season", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void errorsShowTheConnectionDialog() throws Exception {
		// An over-long user name gives the same connection message as a stopped server.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user.name", "a name far too long").commit();
		ScoreHelper.saveScore(app, 10);
		ServerBestScoreActivity activity = Robolectric.buildActivity(ServerBestScoreActivity.class).setup().get();
		loaded(activity.getWindow().getDecorView(), 1);
		assertEquals("The server did not answer.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		server.stop();
		// Drops the first dialog, so loaded waits for a new one and the assertion reads the new
		// one.
		ShadowDialog.reset();
		activity = Robolectric.buildActivity(ServerBestScoreActivity.class).setup().get();
		loaded(activity.getWindow().getDecorView(), 1);
		assertEquals("The server did not answer.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The screen stays open behind the dialog.
		assertFalse(activity.isFinishing());
	}
}
