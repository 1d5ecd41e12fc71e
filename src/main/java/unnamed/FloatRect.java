package unnamed;

/**
 * A rectangle in world or texture units. In world units y points up, so top is above bottom.
 */
public final class FloatRect {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public final void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final float getWidth() {
		return right - left;
	}

	public final float getHeight() {
		return top - bottom;
	}

	public final float height() {
		return getHeight();
	}
}
