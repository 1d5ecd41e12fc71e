package unnamed;

import android.view.MotionEvent;

/**
 * Distances between the fingers of a touch.
 */
public final class TouchMath {

	/**
	 * @return the distance in pixels between the first two pointers of the event.
	 */
	public static float fingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
