/*
 * Supplies small read-only five-star rating bars that move in half-star steps, plus two
 * translucent colors used for banner backgrounds.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.widget.RatingBar;

@TargetApi(14)
final class RatingBars
{
	public static final int TRANSLUCENT_BLACK = ColorUtils.applyAlpha(Color.BLACK, 0.5f);
	public static final int TRANSLUCENT_GRAY = ColorUtils.applyAlpha(Color.GRAY, 0.3f);

	public static RatingBar createRatingBar(Context context)
	{
		RatingBar result = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		result.setNumStars(5);
		result.setIsIndicator(true);
		result.setStepSize(0.5f);
		return result;
	}
}
