/*
 * Abstract two-finger gesture tracker; a subclass supplies computeMode and feeds each MotionEvent,
 * with the view size, to handleTouch. A second finger landing records the finger spacing from
 * TouchMath and, when it exceeds 10, marks the gesture in progress and stores computeMode's result
 * in mode; any finger lifting clears both. The return value tells whether the event was consumed:
 * pointer down or up and moves during a gesture return true, and scroll events return
 * readAxisValue's result.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public abstract class PinchGestureHandler {

	private static final String logTag = ErrorLogger.createTag("max-u ", PinchGestureHandler.class);
	private Method getAxisValueMethod;
	protected int mode;
	protected boolean inProgress = false;
	protected float initialSpacing;

	@TargetApi(12)
	private boolean readAxisValue(MotionEvent event) {
		// getAxisValue is looked up by reflection once and cached; true means invoking it with
		// AXIS_VSCROLL succeeded, and any failure is logged and gives false.
		if (this.getAxisValueMethod == null) {
			try {
				this.getAxisValueMethod = event.getClass().getMethod("getAxisValue", Integer.TYPE);
			} catch (Exception e) {
				ErrorLogger.logError(logTag, e);
			}
		}
		if (this.getAxisValueMethod != null) {
			try {
				float value = (Float) getAxisValueMethod.invoke(event, MotionEvent.AXIS_VSCROLL);
				return true;
			} catch (Exception e) {
				ErrorLogger.logError(logTag, e);
			}
		}
		return false;
	}

	public abstract int computeMode();

	public final boolean handleTouch(final MotionEvent event, final int w, final int h) {
		// A zero or negative width or height makes every event unconsumed.
		if (w > 0 && h > 0) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				this.initialSpacing = TouchMath.fingerSpacing(event);
				if (this.initialSpacing > 10) {
					this.inProgress = true;
					this.mode = computeMode();
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				this.inProgress = false;
				this.mode = 0;
				return true;
			case MotionEvent.ACTION_UP:
				this.inProgress = false;
				this.mode = 0;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (this.inProgress) {
					TouchMath.fingerSpacing(event);
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_SCROLL:
				return this.readAxisValue(event);
			}
			return false;
		}
		return false;
	}
}
