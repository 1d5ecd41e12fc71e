/*
 * Table-based list row showing one local score. The date sits on the left in a column that
 * stretches and shrinks, and the score sits on the right. bind can refill an existing row.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.score.client.local.LocalScore;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LocalScoreRow extends TableLayout {

	private final TextView scoreView;
	private final TextView dateView;

	public LocalScoreRow(final Context context, final LocalScore localScore) {
		super(context);

		scoreView = Style.createTitleTextView(context);
		Style.applyTextSize(scoreView, "style.text.size");
		scoreView.setGravity(Gravity.RIGHT);

		dateView = Style.createBaseTextView(context);

		final TableRow pRow = new TableRow(context);
		pRow.addView(dateView);
		pRow.addView(scoreView);
		this.setColumnShrinkable(0, true);
		this.setColumnStretchable(0, true);

		addView(pRow);
		setPadding(10, 10, 10, 10);
		setMinimumHeight(scoreView.getHeight());

		bind(localScore);
	}

	/**
	 * Formats the day of month, the abbreviated month name and a two-digit year in the default
	 * locale. The formatter is shared by all rows.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yy");

	public final void bind(final LocalScore localScore) {
		scoreView.setText(Long.toString(localScore.getScore()));
		// time is treated as epoch milliseconds by new Date.
		dateView.setText(dateFormat.format(new Date(localScore.time)));
	}
}
