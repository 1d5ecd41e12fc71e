/*
 * Builds a clickable horizontal banner that shows an app's icon, bold white title and small rating
 * bar. Four zero-width, weight-1 spacers surround them, so leftover width is shared evenly. setApp
 * fills the views from an App and sets a click handler: it opens the app's download URL, tagged
 * "banner", and then calls the subclass's onBannerClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.moreapps.App;

public abstract class AppBannerView extends LinearLayout
{
	private final ImageView iconView;
	private final TextView titleView;
	private final RatingBar ratingBar;
	private final View spacer;

	public AppBannerView(Context context)
	{
		super(context);

		setMinimumHeight(BitmapUtils.dpToPx(context, 34));
		setVerticalGravity(Gravity.CENTER);
		setBackgroundColor(RatingBars.TRANSLUCENT_GRAY);

		setBackgroundDrawable(Style.createSelectableDrawable(context, RatingBars.TRANSLUCENT_BLACK));

		createSpacer();

		iconView = new ImageView(context);
		int size = BitmapUtils.dpToPx(getContext(), 28);
		LayoutParams lp = new LayoutParams(size, size);
		addView(iconView, lp);

		createSpacer();

		titleView = new TextView(context);
		Style.setTextSize(titleView, 18f);
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView);

		// This spacer sits just before the rating bar and is kept so that hideRating can remove it
		// along with the bar, leaving three spacers to share the width.
		spacer = createSpacer();

		ratingBar = RatingBars.createRatingBar(getContext());

		addView(ratingBar);

		createSpacer();
	}

	private View createSpacer()
	{
		View view = new View(getContext());

		addView(view, new LayoutParams(0, 0, 1f));

		return view;
	}

	public abstract void onBannerClick();

	public final void hideRating()
	{
		ratingBar.setVisibility(View.GONE);
		spacer.setVisibility(View.GONE);
	}

	/**
	 * A measure spec of 0 is UNSPECIFIED, so each child reports its natural width. Spacers are not
	 * counted, and the rating bar counts only while visible: icon 84 + title 200 + bar 160 gives
	 * 444.
	 */
	public int getMinimumWidthWithStar()
	{

		iconView.measure(0, 0);
		titleView.measure(0, 0);

		int result = iconView.getMeasuredWidth() + titleView.getMeasuredWidth();

		if (ratingBar.getVisibility() == View.VISIBLE)
		{
			ratingBar.measure(0, 0);
			result += ratingBar.getMeasuredWidth();
		}
		return result;
	}

	public void setApp(App app)
	{
		Bitmap bitmap = null;
		byte[] bytes = app.icon;
		if (bytes != null)
		{
			// decodeByteArray returns null for undecodable bytes, and setImageBitmap(null) then
			// clears any previous icon.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		iconView.setImageBitmap(bitmap);
		iconView.setAdjustViewBounds(true);
		titleView.setText(app.toString());
		float rate = app.rate;
		ratingBar.setRating(rate);
		// A rate of 0 or less hides the bar, while 3.5 shows three and a half stars.
		if (rate > 0f)
		{
			ratingBar.setVisibility(VISIBLE);
			spacer.setVisibility(VISIBLE);
		}
		else
		{
			hideRating();
		}

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppLinkHelper.openUrl(getContext(), InfosAppsManager.getDownloadUrl(getContext(), app, "banner"));
				onBannerClick();
			}
		});
	}
}
