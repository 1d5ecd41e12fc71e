/*
 * Image view that shows the platform's popup sync icon from construction onward.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public final class SyncIconView extends ImageView {

	public SyncIconView(Context context) 
	{
		super(context);
		
		setImageResource(android.R.drawable.ic_popup_sync);
	}
}
