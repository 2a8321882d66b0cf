/*
 * Receives the whole response body, decoded as UTF-8 text, after a 200 answer.
 */
package com.lorreza.symmetry.symmetryapplication.http;

public interface ParserJson<T> {

	public T parse(String result);
	
}
