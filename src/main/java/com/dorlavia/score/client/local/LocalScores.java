/*
 * Keeps a player's local score history in two sets ordered by score, highest first, next to server
 * and user keys and an age limit. addScore feeds both sets: the best set is capped at ten and the
 * recent set is pruned by age. getBestScore reads the top of the best set.
 */
package com.dorlavia.score.client.local;

import java.io.Serializable;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class LocalScores implements Serializable {

	private static final long serialVersionUID = 1L;

	public long serverKey;

	public String userKey;

	public long periodLastScore;

	public TreeSet<LocalScore> bestScores;

	public TreeSet<LocalScore> lastcores;

	public final static long getGmtTimeMillis() {
		GregorianCalendar gcal = new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
		return gcal.getTimeInMillis();
	}

	/**
	 * Returns null until a score has been added; otherwise first() is the highest score because
	 * both sets use reverse order.
	 */
	public final LocalScore getBestScore() {
		if (bestScores == null || bestScores.size() == 0) {
			return null;
		} else {
			return bestScores.first();
		}
	}


	final public void addScore(final int score, final long timeInMilisec) {
		// Zero and negative scores are ignored and never reach either set.
		if(score > 0) {
			final LocalScore ls = new LocalScore(score, timeInMilisec);
			
			if (bestScores == null) {
				bestScores = new TreeSet<LocalScore>(Collections.reverseOrder());
			}

			// LocalScore compares by score only, so add fails for an equal score; removing and
			// re-adding swaps in the new entry with its newer time.
			if(!bestScores.add(ls)) {
				bestScores.remove(ls);
				bestScores.add(ls);
			}
			
			// Each call adds at most one entry, so dropping last(), the lowest score, keeps
			// exactly the ten highest.
			if (bestScores.size() > 10) {
				bestScores.remove(bestScores.last());
			}

			if (lastcores == null) {
				lastcores = new TreeSet<LocalScore>(Collections.reverseOrder());
			}

			if(!lastcores.add(ls)) {
				lastcores.remove(ls);
				lastcores.add(ls);
			}
			
			// Pruning goes by age, not count, so the set stays above 100 when every entry is
			// within periodLastScore.
			if (lastcores.size() > 100) {
				removeOldLastScores();
			}

		}
	}

	
	public final void removeOldLastScores() {
		if (lastcores != null) {
			Iterator<LocalScore> it = lastcores.iterator();
			long currentTime = getGmtTimeMillis();
			while (it.hasNext()) {
				LocalScore next = it.next();
				if ((currentTime - next.time) > periodLastScore) {
					System.out.println("currentTime " + currentTime);
					System.out.println("remove " + next);
					it.remove();
				}
			}
		}
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LocalScores").append("{").append("serverKey=").append(serverKey);
		sb.append(", userKey=").append(userKey);
		sb.append(", periodLastScore=").append(periodLastScore);
		sb.append(", bestScores=").append(bestScores);
		sb.append(",lastScores=").append(lastcores);
		sb.append("}");
		return sb.toString();
	}

}
