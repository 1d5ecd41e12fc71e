/*
 * Shows the server's best scores as an endless, auto-growing list, fetched through ScoreHelper in
 * pages of ScoreService.PAGINATION_MINIMUM_CLIENT. Each page is sorted highest first before
 * display. Each row shows a rank kept in a position-to-rank map. After every load the items go to
 * showMyScore.
 */
package com.dorlavia.score.client.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavia.android.util.widget.list.PListAdapter;
import com.dorlavia.score.Score;
import com.dorlavia.score.ScoreService;
import com.dorlavia.score.Scores;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ConnectionErrorHandler;
import unnamed.ScoreStrings;
import unnamed.ScoreHelper;
import unnamed.ScoreRowView;
import unnamed.ScoreListActivity;

public class ServerBestScoreActivity extends ScoreListActivity<Score> {

	/**
	 * Maps a list position to the rank shown there, so the next position can copy it when its
	 * score ties.
	 */
	private final HashMap<Integer, Integer> ranks = new HashMap<Integer, Integer>();
	
	public ServerBestScoreActivity() {
		super(ScoreStrings.loadBundle("score.server.title"));
	}

	@Override
	protected final void addHeaderRow(ViewGroup root) {
		super.addHeaderRow(root);

		addDivider(root);
		addTitle(root, ScoreStrings.loadBundle("score.server.title.2"));
	}

	@Override
	public final void initAdapter() {
		super.initAdapter();
		setAdapter(new BestScoreAdapter(this));
	}

	final class BestScoreAdapter extends PListAdapter {

		public BestScoreAdapter(final Context context) {
			super(context, ScoreService.PAGINATION_MINIMUM_CLIENT);
			mode = Mode.ENDLESS;
			autoGrow = true;
		}

		@Override
		protected final View bindItemView(final Object item, View view, final int position) {
			Score score = (Score) item;
			
			// tied scores share the rank of the previous entry
			int rank = position + 1;
			// Scores 100, 90, 90, 80 at positions 0 to 3 give ranks 1, 2, 2, 4. Position 2 copies
			// rank 2 from position 1, and position 3 falls back to 3+1. If position-1 has no
			// stored rank yet, position+1 is used.
			if (position - 1 >= 0) {
				Score prevScore = (Score) getItem(position - 1);
				Score currentScore = (Score) getItem(position);
				if (prevScore.getScore() == currentScore.getScore()) {
					Integer oldRank = ranks.get(position - 1);
					rank = oldRank != null ? oldRank : rank;
				}
			}
			
			ranks.put(position, rank);
			
			if (view instanceof ScoreRowView) {
				((ScoreRowView) view).bindScore(score, rank);
			} else {
				view = new ScoreRowView(ServerBestScoreActivity.this, score, rank);
			}
			return view;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected final List<Score> loadPage(final int pageIndex, final int pageSize) {
			Scores scores = ScoreHelper.getBestScores(ServerBestScoreActivity.this, pageIndex, pageSize);
			if(scores != null) {
				// Sorting covers only this page. Order is descending by score, and
				// Collections.sort is stable, so tied scores keep their loaded order.
				Collections.sort(scores, new Comparator<Score>(){

					@Override
					public int compare(final Score o1, final Score o2) {
						long score2 = o2.getScore();
						long score1 = o1.getScore();
						return score2 < score1 ? -1 : (score2 == score1 ? 0 : 1);
					}});
			}
			return scores;
		}

		@Override
		protected final void onLoadError(final Throwable error) {
			// Errors go to ConnectionErrorHandler, which is given the adapter's context.
			ConnectionErrorHandler.showError(getContext(), error);
		}

		@Override
		protected final void onItemsLoaded(final List items) {
			// Base handling of the new items runs before showMyScore receives them.
			super.onItemsLoaded(items);
			showMyScore(items);
		}
	}

	
}
