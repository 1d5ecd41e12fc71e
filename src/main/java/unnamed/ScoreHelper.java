/*
 * Connects locally stored scores with the score service from ScoreClient. Each request sends the
 * local best and latest score, built by createScore. A message in the response may be shown in a
 * dialog instead of the list, and the player's own score from the response is merged back into
 * storage. Every method reloads LocalScores through LastScoresStorage and saves only what it
 * changed, so nothing is cached between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlavia.score.Score;
import com.dorlavia.score.Scores;
import com.dorlavia.score.client.local.LocalScore;
import com.dorlavia.score.client.local.LocalScores;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScoreHelper {
	/**
	 * Fills in server key, user key, saved user name and app version code. When localScore is
	 * null, score and time stay unset; when the package lookup fails, the error is logged and the
	 * version stays unset.
	 */
	private static Score createScore(Context context, LocalScores localScores, LocalScore localScore) {
		Score score = new Score();
		score.setServerKey(localScores.serverKey);
		score.setUserKey(localScores.userKey);
		score.setUserName(UserNameHelper.getUserName(context));
		try {
			score.setVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.getLogger(ScoreHelper.class.getName()).log(Level.SEVERE, null, e);
		}
		if (localScore != null) {
			score.setScore(localScore.getScore());
			score.setTime(localScore.time);
		}
		return score;
	}

	/**
	 * Returns null when the service returns null or when a shown message hides the scores;
	 * otherwise it stores the player's own score from the response before returning.
	 */
	public static Scores getBestScores(final Activity activity, final int firstResult, final int pageSize) {
		Scores scores = ScoreClient.getScoreService().getBestScores(createBestScore(activity), createLastScore(activity), firstResult, pageSize);
		if (showMessage(activity, scores)) {
			scores = null;
		} else if (scores != null) {
			updateLocalScore(activity, scores.getMyScore());
		}
		return scores;
	}

	public static LocalScore getLocalScore(final Context context) {
		return LastScoresStorage.load(context).getBestScore();
	}

	/**
	 * Adds the score stamped with the current GMT time and writes storage back.
	 */
	public static void saveScore(final Context context, final int score) {
		LocalScores localScores = LastScoresStorage.load(context);
		localScores.addScore(score, LocalScores.getGmtTimeMillis());
		LastScoresStorage.save(context, localScores);
	}

	/**
	 * Writes only when the server key changed or the server score has to be added. It is added
	 * when there is no local best, when it is higher, or when its time differs: local best 120 and
	 * server 100 at the same time cause no write, while server 150 is added.
	 */
	private static void updateLocalScore(final Context context, final Score serverScore) {
		if (serverScore != null) {
			boolean changed = false;
			LocalScores localScores = LastScoresStorage.load(context);
			if (localScores.serverKey != serverScore.getServerKey()) {
				changed = true;
				localScores.serverKey = serverScore.getServerKey();
			}
			LocalScore localBestScore = localScores.getBestScore();
			if (localBestScore == null || serverScore.getScore() > localBestScore.getScore() || serverScore.getTime() != localBestScore.time) {
				changed = true;
				localScores.addScore(serverScore.getScore(), serverScore.getTime());
			}
			if (changed == true) {
				LastScoresStorage.save(context, localScores);
			}
		}
	}

	/**
	 * The dialog is posted to the UI thread, so the return value is settled before it appears;
	 * true tells the caller to drop the scores. OK opens the link, and Cancel appears, only when a
	 * link is given.
	 */
	private static boolean showMessage(final Activity activity, final Scores scores) {
		boolean reloadImmediatly = false;
		if (scores != null && scores.getMessage() != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					final String url = scores.getLinkWhenMessageOk();
					AppAlertDialog dialog = new AppAlertDialog(activity, null);
					dialog.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface alertDialog, int which) {
							if (url != null) {
								AppLinkHelper.openUrl(activity, url);
							}
						}
					});
					if (url != null) {
						dialog.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface alertDialog, int which) {
							}
						});
					}
					dialog.setMessage(Html.fromHtml(scores.getMessage()));
					DialogUtils.showSafely(dialog);
					// The message view is looked up after showing so its text can be centered;
					// anything other than a TextView is left as is.
					View tv = dialog.findViewById(android.R.id.message);
					if (tv instanceof TextView) {
						((TextView) tv).setGravity(Gravity.CENTER);
					}
				}
			});
			if (scores.isShowScoreWhenMessage() == false) {
				reloadImmediatly = true;
			}
		}
		return reloadImmediatly;
	}

	/**
	 * Works like getBestScores with the two sent scores swapped. It also passes the stored period
	 * and saves the period from the response when that differs.
	 */
	public static Scores getLastScores(final Activity activity, final int firstResult, final int pageSize) {
		Scores scores = ScoreClient.getScoreService().getLastScores(createLastScore(activity), createBestScore(activity), firstResult, pageSize, LastScoresStorage.load(activity).periodLastScore);
		if (showMessage(activity, scores)) {
			scores = null;
		} else if (scores != null) {
			updateLocalScore(activity, scores.getMyScore());
			LocalScores data = LastScoresStorage.load(activity);
			if (scores.getPeriod() != data.periodLastScore) {
				data.periodLastScore = scores.getPeriod();
				LastScoresStorage.save(activity, data);
			}
		}
		return scores;
	}

	public static Set<LocalScore> getBestScoreSet(final Context context) {
		return LastScoresStorage.load(context).bestScores;
	}

	/**
	 * Uses the platform ANDROID_ID unless it is null, empty or equal to the listed constant. The
	 * fallback "g" plus the current GMT millis is not stored here, so each fallback call returns a
	 * different value.
	 */
	public static String getDeviceId(final Context context) {
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.length() == 0 || "9774d56d682e549c".equals(androidId)) {
			androidId = "g" + String.valueOf(new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.ENGLISH).getTimeInMillis());
		}
		return androidId;
	}

	// -------------------
	// Best Score
	// -------------------
	private static Score createBestScore(Context ctx) {
		LocalScores localScores = LastScoresStorage.load(ctx);
		return createScore(ctx, localScores, localScores.getBestScore());
	}

	private static Score createLastScore(Context context) {
		LocalScores localScores = LastScoresStorage.load(context);
		// Old last scores are removed only from this loaded copy, which is not saved here; the
		// first remaining last score is sent, or null when none remain.
		localScores.removeOldLastScores();
		return createScore(context, localScores, localScores.lastcores != null && localScores.lastcores.size() != 0 ? localScores.lastcores.first() : null);
	}
}
