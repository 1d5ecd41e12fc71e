/*
 * Shows a list of App entries, each in a row built in code: an icon decoded from its bytes, its
 * text and, when rated above zero, a rating bar. A tap maps the row position back into the same
 * list and hands that app to onAppClicked. By default onAppClicked opens the download URL that
 * InfosAppsManager builds with the utm content given at construction. The list is held, not
 * copied, so after it changes refresh must be called to redraw the rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.moreapps.App;

import java.util.List;

/**
 * The maker's apps, one row each (icon, name, rating); a tap opens the app's download link.
 */
public class AppListView extends ListView {

	private final List<App> apps;
	private final String utmContent;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			App app = apps.get(position);
			// A new row is built on every call, and convertView is not reused.
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = BitmapUtils.dpToPx(parent.getContext(), 8);
			row.setPadding(padding, padding, padding, padding);
			ImageView icon = new ImageView(parent.getContext());
			if (app.icon != null) {
				// Without icon bytes the image stays empty but keeps its 48 dp square, so the
				// names still line up.
				icon.setImageBitmap(BitmapFactory.decodeByteArray(app.icon, 0, app.icon.length));
			}
			int size = BitmapUtils.dpToPx(parent.getContext(), 48);
			row.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = Style.createTitleTextView(parent.getContext());
			name.setText(app.toString());
			name.setPadding(padding, 0, padding, 0);
			// Width 0 with weight 1 makes the name fill the space left between the icon and the
			// rating.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			// Apps rated 0 or less get no rating bar.
			if (app.rate > 0f) {
				RatingBar rating = RatingBars.createRatingBar(parent.getContext());
				rating.setRating(app.rate);
				row.addView(rating);
			}
			return row;
		}
	};

	public AppListView(Context context, List<App> apps, String utmContent) {
		super(context);
		this.apps = apps;
		this.utmContent = utmContent;
		Style.styleListView(this);
		setAdapter(adapter);
		setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * This is an overridable hook; the default opens the link with this view's utm content.
	 */
	protected void onAppClicked(Context context, App app) {
		AppLinkHelper.openUrl(context, InfosAppsManager.getDownloadUrl(context, app, utmContent));
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	static final class ItemClickListener implements AdapterView.OnItemClickListener
	{
		final AppListView outer;

		ItemClickListener(AppListView caller)
		{
			outer = caller;
		}

		/**
		 * The position indexes straight into the list of apps, so that list must match the
		 * adapter's order.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			App app = outer.apps.get(position);

			Context context = view.getContext();
			outer.onAppClicked(context, app);
		}
	}
}
