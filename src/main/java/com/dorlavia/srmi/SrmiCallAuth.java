package com.dorlavia.srmi;

/**
 * A login; the answer carries the session token.
 */
public class SrmiCallAuth extends SrmiObject {

	public String userName;
	public String password;

	public SrmiCallAuth() {
	}

	public SrmiCallAuth(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}
}
