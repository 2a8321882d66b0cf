/*
 * Receives the result code of every request, Failure.SUCCESS included, so implementations must
 * check the code themselves.
 */
package com.lorreza.symmetry.symmetryapplication.http;

public interface FailtureCallback {
	public void doException(int code);
}
