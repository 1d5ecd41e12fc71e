/*
 * World bounds and per-pixel scale filled by setScreen; dirty gates touch dispatch.
 */
package unnamed;

public final class ViewTransform {

	public FloatRect bounds;
	public float    scaleX;
	public float    scaleY;
	public boolean  dirty;
}
