/*
 * Result codes handed to FailtureCallback: zero means success, negatives mean general, null and
 * I/O errors, and 7 to 10 cover URL, session, protocol and network-off cases.
 */
package com.lorreza.symmetry.symmetryapplication.http;

public class Failure {
	public int mFailureCode = 0;

	/**
	 *  success of the asynchronous request
	 */
	public static final int SUCCESS = 0;

	public static final int ERROER = -1;

	public static final int NULL_OBJECT = -2;
	
	public static final int IO_ERROR = -3;
	
	public static final int URL_CAN_NOT_OPEN = 7;
	
	public static final int SESSION_ERROR = 8;
	
	public static final int PROTOLCOL_ERROR = 9;
	
	public static final int NET_IS_CLOSE = 10; 

}
