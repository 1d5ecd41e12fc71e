/*
 * Shows an image resource centered on black, capped at 300 through dpToPx, with adjustViewBounds
 * keeping its aspect ratio. playAnimation animates the image alone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavia.android.util.R;

public final class LogoView extends LinearLayout
{
	private final ImageView logoView;

	public LogoView(Context context)
	{
		super(context);

		logoView = new ImageView(context);

		setBackgroundColor(Color.BLACK);

		logoView.setImageResource(R.drawable.dorlavia);
		logoView.setAdjustViewBounds(true);
		logoView.setMaxWidth(BitmapUtils.dpToPx(context, 300));

		addView(ViewUtils.wrapCentered(logoView));
	}

	public final void playAnimation(Animation animation)
	{
		logoView.startAnimation(animation);
	}
}
