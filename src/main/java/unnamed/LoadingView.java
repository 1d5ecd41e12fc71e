/*
 * Full-size layout holding a hidden, centered column with a spinner above a message. showLoading
 * reveals the column with the loading text, a spinning animation and the current loading color.
 * The color is applied only there, so setLoadingColor must come before showLoading to take effect.
 * The view also tracks orientation so that a rotation resets a running spinner animation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

public final class LoadingView extends LinearLayout {

	private		int			loadingColor	= Color.BLACK;
	public final SyncIconView	spinner;
	public final LinearLayout	container;
	private final TextView	message;
	private int			orientation;

	public LoadingView(final Context context) {
		super(context);
		container = Style.createLinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		spinner = new SyncIconView(getContext());
		container.addView(spinner);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.message = new TextView(getContext());
		message.setGravity(Gravity.CENTER);
		container.addView(message);
		container.setVisibility(View.INVISIBLE);
		// Baseline orientation that onConfigurationChanged compares against.
		this.orientation = context.getResources().getConfiguration().orientation;
	}

	public final void showLoading() {
		String text = Messages.getString("loading");
		// A spinner animation already attached means loading is shown, so repeated calls change
		// nothing.
		if (spinner.getAnimation() == null) {
			message.setText(text);
			spinner.startAnimation(AnimationFactory.createLoadingAnimation());
			container.setBackgroundColor(loadingColor);
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		int newOrientation = newConfig.orientation;
		if (orientation != newOrientation) {
			// Reset the spinner animation after an orientation change.
			Animation animation = spinner.getAnimation();
			if (animation != null) {
				animation.reset();
			}
		}
		// Stored on every change so the next comparison uses the latest orientation.
		this.orientation = newOrientation;
	}
	
	public final void setLoadingColor(final int loadingColor) {
		this.loadingColor = loadingColor;
	}

}
