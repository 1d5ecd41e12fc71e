/*
 * View helpers. wrapCentered puts a view at its natural size in the middle of a new full-size
 * RelativeLayout. setHardwareLayer calls setLayerType through reflection with the software layer
 * type, so the call is skipped where getMethod finds no such method.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewUtils {

	private static final RelativeLayout.LayoutParams fullSizeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	public static RelativeLayout wrapCentered(final View child) {
		final RelativeLayout parent = new RelativeLayout(child.getContext());
		parent.setLayoutParams(fullSizeParams);
		final RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		parent.addView(child, rlparams);
		return parent;
	}

	/**
	 * Looked up once from the first view passed in and reused for later views; if the lookup
	 * fails, the next call tries again.
	 */
	private static   Method				layerTypeMethod;

	@TargetApi(11)
	public static void setHardwareLayer(final View view) {
		if (layerTypeMethod == null) {
			try {
				layerTypeMethod = view.getClass().getMethod("setLayerType", new Class[]{Integer.TYPE, Paint.class});
			} catch (Exception ex) {
			}
		}
		if (layerTypeMethod != null) {
			try {
				layerTypeMethod.invoke(view, new Object[]{View.LAYER_TYPE_SOFTWARE, null});
			} catch (Exception ex) {
				Logger.getLogger(ViewUtils.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
}
