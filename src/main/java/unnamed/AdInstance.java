/*
 * Lifecycle callbacks that AdCache forwards to each cached ad, plus a shared log tag.
 */
package unnamed;

public interface AdInstance {

	public final static String logTag = new StringBuilder("max-u ").append("Ads").toString();

	void resume();

	void pause();

	void destroy();

}
