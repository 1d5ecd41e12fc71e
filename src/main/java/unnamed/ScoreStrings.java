/*
 * Looks up a key through Messages in the android-score bundle.
 */
package unnamed;

public final class ScoreStrings extends Messages {

	public static String loadBundle(final String key) {
		return Messages.getStringOr(key, "android-score");
	}
}
