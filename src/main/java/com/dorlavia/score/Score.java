/*
 * Serializable bean for one score entry: the player's name and key, a server key, the points, a
 * time and a version. Each field has a plain getter and setter.
 */
package com.dorlavia.score;

import java.io.Serializable;

public class Score implements Serializable{
	/**
	 * An explicit serialVersionUID means Java does not compute one from the class shape, so small
	 * class changes do not by themselves break reading of stored instances.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;

	private String userKey;

	private long serverKey;

	private int score;

	private long time;

	private int version;

	/**
	 * The no-arg constructor leaves the strings null and the numbers zero, so callers must fill
	 * the fields through the setters.
	 */
	public Score() {
	}
	
	public int getScore() {
		return score;
	}
	
	public long getServerKey() {
		return serverKey;
	}

	public long getTime() {
		return time;
	}
	
	public String getUserKey() {
		return userKey;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public int getVersion() {
		return version;
	}
	
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setServerKey(long serverKey) {
		this.serverKey = serverKey;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Score").append("{").append("userName=").append(userName);
		sb.append(", userKey=").append(userKey);
		sb.append(", serverKey=").append(serverKey);
		sb.append(", score=").append(score);
		sb.append(", time=").append(time);
		sb.append(", version=").append(version);
		sb.append("}");
		return sb.toString();
	}

	

}
