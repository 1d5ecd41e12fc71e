/*
 * Three-column score row: rank on the left, user name centred and score on the right. Both side
 * columns are fixed to the measured width of the text 444444, rounded up. The constructor that
 * takes a score binds it at once. The protected setters map non-positive values to a blank or to
 * the localized not-available text.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.score.Score;

public class ScoreRowView extends BorderLayout {

	protected final TextView positionView;
	protected final TextView nameView;
	protected final TextView scoreView;

	public ScoreRowView(final Context context) {
		super(context);

		positionView = Style.createBaseTextView(context);
		positionView.setGravity(Gravity.CENTER);
		int width = (int) Math.ceil(BitmapUtils.measureTextWidth("444444", positionView.getPaint()));
		positionView.setWidth(width);
		setLeftView(positionView, width);

		nameView = Style.createTitleTextView(context);
		Style.applyTextSize(nameView, "style.text.size");
		nameView.setGravity(Gravity.CENTER);
		setCenter(nameView);

		scoreView = Style.createBaseTextView(context);
		scoreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		width = (int) Math.ceil(BitmapUtils.measureTextWidth("444444", scoreView.getPaint()));
		scoreView.setWidth(width);
		setRightView(scoreView, width);

		setPadding(10, 10, 10, 10);
		setMinimumHeight(nameView.getHeight());
	}

	public ScoreRowView(final Context context, final Score score, final int position) {
		this(context);
		bindScore(score, position);
	}

	/**
	 * For example, 3 shows 3, 0 shows nothing and -1 shows the score.not.available text.
	 */
	protected void setPosition(final long position) {
		if (position > 0) {
			positionView.setText(String.valueOf(position));
		} else if (position == 0) {
			positionView.setText("");
		} else {
			positionView.setText(ScoreStrings.loadBundle("score.not.available"));
		}
	}

	public final void bindScore(final Score score, final int position) {
		if (score != null) {
			setName(score.getUserName());
		} else {
			setName("");
		}
		// A null score shows an empty name and, because 0 is not positive, the not-available text.
		setScore(score != null ? score.getScore() : 0);
		setPosition(position);
	}

	protected final void setName(final String name) {
		nameView.setText(name);
	}

	protected final void setScore(final long score) {
		// Zero and negative scores both show the not-available text.
		if (score > 0) {
			scoreView.setText(String.valueOf(score));
		} else {
			scoreView.setText(ScoreStrings.loadBundle("score.not.available"));
		}
	}
}
