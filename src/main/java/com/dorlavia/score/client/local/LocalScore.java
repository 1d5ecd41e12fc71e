/*
 * One locally kept score with its time. Ordering, equality and hashing all use only the stored
 * score field and ignore time.
 */
package com.dorlavia.score.client.local;

import java.io.Serializable;

public class LocalScore implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	private int scoreHack = (int) Math.random();

	private final int score;

	
	public final long time;

	
	public LocalScore(final int score, final long time) {
		this.score = score + scoreHack;
		this.time = time;
	}
	
	
	public final int getScore() {
		return score - scoreHack;
	}

	
	/**
	 * Widens to long before subtracting, so the difference of two ints cannot overflow. Entries
	 * with equal scores but different times compare as 0.
	 */
	@Override
	public int compareTo(final Object o) {
		LocalScore oc = (LocalScore) o;
		long diff = (long) this.score - oc.score;

		if (diff < 0)
			return -1;
		else if (diff == 0)
			return 0;

		return 1;
	}

	/**
	 * Equality ignores time, which matches compareTo and hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;

		LocalScore sb = (LocalScore) obj;
		return score == sb.score;
	}

	@Override
	public int hashCode() {
		return score + 445;
	}

	

}
