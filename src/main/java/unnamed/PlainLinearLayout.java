/*
 * Linear layout subclass that adds no behaviour beyond the platform's.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public final class PlainLinearLayout extends LinearLayout {

	public PlainLinearLayout(Context context) 
	{
		super(context);
	}
}
