package com.dorlavia.android.util.register;

/**
 * The keys of the register request.
 */
public final class RegisterParams {

	public static final String MAIL = "MAIL";

	public static final String PACKAGE_NAME = "PACKAGE_NAME";
}
