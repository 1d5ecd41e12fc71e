/*
 * A list of Score entries that also carries the caller's own score and position and a period. It
 * can hold a message, with a link and a flag for showing the score alongside it.
 */
package com.dorlavia.score;

import java.util.ArrayList;

public class Scores extends ArrayList<Score> {
	private static final long serialVersionUID = 1L;
	private Score myScore;
	private int myPosition;
	private long period;
	private String message;
	private String linkWhenMessageOk;
	private boolean showScoreWhenMessage;
	
	/**
	 * Starts as an empty list with null myScore, message and link, zero position and period, and
	 * the flag false.
	 */
	public Scores() {
	}
	
	public String getLinkWhenMessageOk() {
		return linkWhenMessageOk;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getMyPosition() {
		return myPosition;
	}
	
	public Score getMyScore() {
		return myScore;
	}
	
	public long getPeriod() {
		return period;
	}
	
	public boolean isShowScoreWhenMessage() {
		return showScoreWhenMessage;
	}
	
	public void setLinkWhenMessageOk(String linkWhenMessageOk) {
		this.linkWhenMessageOk = linkWhenMessageOk;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
	}
	
	public void setMyScore(Score myScore) {
		this.myScore = myScore;
	}

	public void setPeriod(long period) {
		this.period = period;
	}
	
	public void setShowScoreWhenMessage(boolean showScoreWhenMessage) {
		this.showScoreWhenMessage = showScoreWhenMessage;
	}
	
	/**
	 * Prints myScore, myPosition, period and the entries through ArrayList.toString. It leaves out
	 * message, link and showScoreWhenMessage.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Scores").append("{").append("myScore=").append(myScore);
		sb.append(", myPosition=").append(myPosition);
		sb.append(", period=").append(period);
		sb.append(", ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}

	
	
}
