package com.lorreza.symmetry.symmetryapplication.http;

/**
 *  request bean of http
 */
public class RequestWrapper<T> {
	/**
	 *  url
	 */
	public String mUrl;

	/**
	 *  GET or POST
	 */
	public String mMethod;
	
	public ParamWraper mParamWraper;
	
	public ParserJson<T> mParser;
	
	public int code;
	
	public FailtureCallback fCallback;
}
