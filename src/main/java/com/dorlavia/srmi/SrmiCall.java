package com.dorlavia.srmi;

/**
 * A call of a method of a service interface, with its arguments and the session token.
 */
public class SrmiCall extends SrmiObject {

	public String className;
	public String methodName;
	public Object[] parameterValues;
	public String token;

	public SrmiCall() {
	}

	public SrmiCall(String className, String methodName, Object[] parameterValues) {
		this.className = className;
		this.methodName = methodName;
		this.parameterValues = parameterValues;
	}
}
