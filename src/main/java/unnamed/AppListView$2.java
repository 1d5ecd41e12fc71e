package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavia.android.util.moreapps.App;

final class AppListView$2 implements AdapterView.OnItemClickListener
{
	final AppListView outer;

	AppListView$2(AppListView caller)
	{
		outer = caller;
	}

	/**
	 * The position indexes straight into the list from access$000, so that list must match the
	 * adapter's order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		App app = (App) AppListView.access$000(outer).get(position);

		Context context = view.getContext();
		outer.onAppClicked(context, app);
	}
}
