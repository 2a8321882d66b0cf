/*
 * Integer what-codes for Handler messages about failed returns, image loading and UI refresh,
 * numbered 1000 to 1003.
 */
package com.lorreza.symmetry.symmetryapplication.http;

public class HandlerMsg {
	/**
	 *  message of return to fail
	 */
	public static final int RETURN_FAIL = 1001;
	
	public static final int RETURN_FAIL_1 = 1002;

	public static final int START_LOAD_IMAGE = 1003;
	
	public static final int REFRESH_UI = 1000;
}
