/*
 * Accumulates weighted statistics over a stream of samples in two Tracker2 instances. addSample
 * feeds only primary, whose threshold comes from the constructor and defaults to 0.5, while
 * secondary has threshold 0.05 and is reset alongside it.
 */
package com.facebook.ads.internal.stats;

import java.io.Serializable;

public class SampleStats implements Serializable {
	
	/**
	 * Tracks weighted mean, min, max, total weight of samples at or above threshold, and the
	 * longest unbroken weight run at or above it.
	 */
	public static class Tracker2 implements Serializable {
		public double mean;
		private double threshold;
		public double max;
		private double min;
		public double weightSum;
		public double maxRun;
		public double aboveTotal;
		private int count;
		private double last;
		private double run;
		private double weightedSum;

		public Tracker2 (double threshold) {
			this.threshold = threshold;
		}

		public final void reset () {
			mean = 0;
			last = 0;
			aboveTotal = 0;
			max = 0;
			count = 0;
			weightSum = 0;
			// min restarts at 1, so it stays 1 until a sample below 1 arrives.
			min = 1;
			weightedSum = 0;
			run = 0;
			maxRun = 0;
		}

		public final void addSample (double weight, double value) {
			count++;
			weightSum += weight;
			last = value;
			double weighted = value * weight;
			weightedSum += weighted;
			// Example: samples (weight 1, value 0.2) and (3, 0.6) give 2.0 / 4 = 0.5.
			mean = weightedSum / weightSum;
			min = Math.min(min, value);
			max = Math.max(max, value);
			// With threshold 0.5, weights 1 and 2 at or above it build a run of 3, so maxRun is 3,
			// and the next lower value resets run to 0.
			if (value >= threshold) {
				aboveTotal += weight;
				run += weight;
				maxRun = Math.max(maxRun, run);
			} else {
				run = 0;
			}

		}

		public final double getMin () {
			// With no samples, 0 is returned instead of the starting min of 1.
			if (count == 0) {
				return 0;
			}
			return min;
		}
	}
	
	public SampleStats() {
		this(0.5, (byte)0);
	}

	public SampleStats(double threshold) {
		this(threshold, (byte)0);
	}
	
	private SampleStats(double threshold, byte paramByte) {
		this.primary = new Tracker2(threshold);
		this.secondary = new Tracker2(0.05);
		reset();
	}
	
	public Tracker2 primary;
	public Tracker2 secondary;
	
	public final void reset() {
		this.primary.reset();
		this.secondary.reset();
	}

	public final void addSample(double w, double v) {
		this.primary.addSample(w, v);
	}
}
