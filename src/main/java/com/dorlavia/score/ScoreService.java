/*
 * Declares the two server score queries and their limits. Interface fields like these are
 * implicitly public, static and final.
 */
package com.dorlavia.score;

public interface ScoreService {
	final int PAGINATION_DEFAULT = 50;
	final int PAGINATION_MINIMUM_CLIENT = 20;
	final int PAGINATION_MAX = 100;
	final int PAGE_INDEX_MAX = 1;
	final int USER_NAME_MIN_SIZE = 1;
	final int USER_NAME_MAX_SIZE = 12;
	/**
	 * 24*60*60*1000 = 86,400,000 ms, which is one day.
	 */
	final int LAST_SCORE_PERIOD_DEFAULT = 24 * 60 * 60 * 1000;

	Scores getBestScores(final Score score, final Score lastScore, final int firstResult, final int pageSize);

	Scores getLastScores(final Score score, final Score lastScore, final int firstResult, final int pageSize, final long period);

}
