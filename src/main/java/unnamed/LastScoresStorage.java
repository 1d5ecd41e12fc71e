/*
 * Keeps the device's last scores in a static cache backed by the private file lastscores. The file
 * holds a Java-serialized LocalScores written through the cipher streams from SecretKeyHolder.
 * load reads the file only while the cache is empty. save replaces the cache before writing, so
 * later loads return the saved object without reading the file.
 */
package unnamed;

import android.content.Context;

import com.dorlavia.score.ScoreService;
import com.dorlavia.score.client.local.LocalScores;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LastScoresStorage {

	private static LocalScores cachedScores;
	private static final Logger log = Logger.getLogger(LastScoresStorage.class.getName());

	public static LocalScores load(final Context context) {
		if (cachedScores == null) {
			FileInputStream fis = null;
			try {
				fis = context.openFileInput("lastscores");
				final ObjectInputStream ois = new ObjectInputStream(SecretKeyHolder.getKeys(context).decryptStream(fis));
				cachedScores = (LocalScores) ois.readObject();
			} catch (final ClassNotFoundException ex) {
				log.log(Level.SEVERE, null, ex);
			} catch (final FileNotFoundException ex) {
				log.log(Level.INFO, "lastscores not found");
			} catch (final IOException ex) {
				log.log(Level.SEVERE, null, ex);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (final IOException ex) {
						log.log(Level.SEVERE, null, ex);
					}
				}
			}
		}

		// A missing or unreadable file leaves the cache null and yields a fresh LocalScores. The
		// errors caught above are logged, not thrown.
		if (cachedScores == null) {
			cachedScores = new LocalScores();
		}

		// These defaults are applied on every load to the cached object itself, so a stored object
		// that lacks them gets them filled in.
		if (cachedScores.userKey == null) {
			cachedScores.userKey = ScoreHelper.getDeviceId(context);
		}

		if (cachedScores.periodLastScore == 0) {
			cachedScores.periodLastScore = ScoreService.LAST_SCORE_PERIOD_DEFAULT;
		}

		return cachedScores;
	}

	public static void save(final Context context, final LocalScores scores) {
		cachedScores = scores;
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput("lastscores", Context.MODE_PRIVATE);
			final ObjectOutputStream oos = new ObjectOutputStream(SecretKeyHolder.getKeys(context).encryptStream(fos));
			oos.writeObject(scores);
		} catch (final IOException ex) {
			// Write failures are only logged; the cache already holds the new scores.
			log.log(Level.SEVERE, null, ex);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (final IOException ioe) {
					log.log(Level.SEVERE, null, ioe);
				}
			}
		}
	}
}
