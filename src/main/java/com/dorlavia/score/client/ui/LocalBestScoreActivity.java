/*
 * Shows the locally stored best scores in a list with the header hidden. Its adapter fetches the
 * best-score set from ScoreHelper and turns it into a list. It binds each entry to a
 * LocalScoreRow, reusing a row view when one is passed in.
 */
package com.dorlavia.score.client.ui;

import android.content.Context;
import android.view.View;

import com.dorlavia.android.util.widget.list.PListAdapter;
import com.dorlavia.score.client.local.LocalScore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.LocalScoreRow;
import unnamed.ScoreStrings;
import unnamed.ScoreHelper;
import unnamed.ScoreListActivity;

public class LocalBestScoreActivity extends ScoreListActivity<LocalScore> {

	public LocalBestScoreActivity() {
		super(ScoreStrings.loadBundle("score.local.title"));
		
		hideHeader();
	}
	
	@Override
	public final void initAdapter() {
		super.initAdapter();
		setAdapter(new ScoreAdapter(this));
	}
	
	
	 final class ScoreAdapter extends PListAdapter {

		ScoreAdapter(Context context) {
			super(context);
		}

		@Override
		protected final View bindItemView(Object item, View view, int position) {
			LocalScore score = (LocalScore) item;
			// Reuses an existing LocalScoreRow by rebinding it; any other view is replaced
			// with a new one.
			if (view instanceof LocalScoreRow) {
				((LocalScoreRow) view).bind(score);
			} else {
				view = new LocalScoreRow(getContext(), score);
			}
			return view;
		}

		@Override
		protected final List<LocalScore> loadPage(int pageIndex, int pageSize) {
			// pageIndex and pageSize are not used: each call returns every stored best score as a
			// new list, or null when ScoreHelper has none.
			Set<LocalScore> bestScores = ScoreHelper.getBestScoreSet(getContext());
			return bestScores != null ? new ArrayList<>(bestScores) : null;
		}

		@Override
		protected final void onLoadError(Throwable error) {
			// Load errors are only printed; nothing is shown to the user.
			error.printStackTrace();
		}

	}

	
	
	@Override
	public final void releaseHelpers() {
		adapter.reset();
		super.releaseHelpers();
	}
	
	
	


}
