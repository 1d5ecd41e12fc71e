package com.dorlavia.srmi;

/**
 * The answer of a server: the value the method returned and the session token.
 */
public class SrmiResult<T> extends SrmiObject {

	public T result;
	public String token;

	public SrmiResult() {
	}
}
