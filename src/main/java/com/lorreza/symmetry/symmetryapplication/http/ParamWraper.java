/*
 * Writes the request body bytes into the connection's output stream before the response is read.
 */
package com.lorreza.symmetry.symmetryapplication.http;

import java.io.OutputStream;

public interface ParamWraper {
	
	public void writeParam(OutputStream out);
}
