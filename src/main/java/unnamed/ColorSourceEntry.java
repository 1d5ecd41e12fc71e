/*
 * Per-layer state that redraw reads: a selection flag and a settings label.
 */
package unnamed;

public final class ColorSourceEntry {

	boolean selected;
	String label;
}
