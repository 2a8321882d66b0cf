package com.lorreza.symmetry.symmetryapplication.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends a RequestWrapper and passes a Failure code to its fCallback, either inline or on
 * ThreadPoolManager.
 */
public class HttpRequestUtil {

	private static HttpRequestUtil mUtil = new HttpRequestUtil();;
	private static boolean isHttpsConnect = true;

	/**
	 * Constructor of HttpRequestUtil
	 */
	private HttpRequestUtil() {
	}

	/**
	 * get the instance of HttpRequestUtil
	 * 
	 * @return
	 */
	public static HttpRequestUtil getInstance() {
		return mUtil;
	}

	/**
	 * use asyns
	 * 
	 * @param wraper
	 *            request bean of http
	 */
	public <T> void sendRequest(RequestWrapper<T> wraper) {
		sendRequest(wraper, false);
	}

	/**
	 * @param wraper
	 *            request bean of http
	 * @param snyc
	 *            true : use snyc; false : use asyns
	 */
	public <T> void sendRequest(RequestWrapper<T> wraper, boolean snyc) {
		SendRequestTask<T> task = new SendRequestTask<T>();
		task.mWraper = wraper;
		if (!snyc) {
			ThreadPoolManager.getInstance().execute(task);
		} else {
			send(wraper);
		}
	}

	/**
	 * send request
	 * 
	 * @param mWraper
	 */
	private static <T> void send(RequestWrapper<T> mWraper) {
		// fCallback is called for every outcome, including SUCCESS, so it must be set.
		mWraper.fCallback.doException(sendHttpRequest(mWraper));
	}

	/**
	 * send the http request
	 * 
	 * @param mWraper
	 * @return
	 */
	private static int sendHttpRequest(RequestWrapper<?> mWraper) {
		// IO_ERROR is the result when writing the body fails or no other code is set.
		int failCode = Failure.IO_ERROR;
		if (Helper.get().netIsOpen()) {
			HttpURLConnection conn = null;
			OutputStream out = null;
			InputStream in = null;
			try {
				if (isHttpsConnect()) {
					// use https
					conn = HttpUtil.openHttpsConnection(mWraper.mUrl);
				} else {
					// use http
					conn = HttpUtil.openHttpConnection(mWraper.mUrl);
				}
				conn.setConnectTimeout(Helper.TIME_LIMIT);
				conn.setReadTimeout(Helper.TIME_LIMIT);
				// POST bodies are always labelled application/octet-stream, whatever the
				// ParamWraper writes.
				if ("POST".equals(mWraper.mMethod)) {
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
				} else {
					conn.setRequestMethod("GET");
				}

				conn.setDoInput(true);
				conn.setDoOutput(true);
				if (conn == null) {
					failCode = Failure.URL_CAN_NOT_OPEN;
					return failCode;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Failure.URL_CAN_NOT_OPEN;
			}
			try {
				// A body is written only when mParamWraper is set.
				if (mWraper.mParamWraper != null) {
					out = conn.getOutputStream();
					mWraper.mParamWraper.writeParam(out);
					out.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				closeConnection(conn, in, out);
				return failCode;
			}
			try {
				int code = conn.getResponseCode();

				Log.i("HttpRequestUtil", "-------code:" + code);

				// A non-200 response returns ERROER without reading the body; the finally block
				// still closes the connection.
				if (HttpURLConnection.HTTP_OK != code) {
					failCode = Failure.ERROER;
					return failCode;
				}
				in = conn.getInputStream();
				failCode = inputStreamToString(in, mWraper);
			} catch (IOException e) {
				e.printStackTrace();
			}  finally {
				closeConnection(conn, in, out);
			}
		} else {
			failCode = Failure.NET_IS_CLOSE;
		}

		return failCode;
	}

	/** class of asyns task */
	private static final class SendRequestTask<T> implements Runnable {
		public RequestWrapper<T> mWraper;
		public void run() {
			if (mWraper != null) {
				send(mWraper);
			}
		}
	}

	/**
	 * Read when the request actually runs, so changing it after queueing changes the protocol
	 * used.
	 */
	public static boolean isHttpsConnect() {
		return isHttpsConnect;
	}

	/**
	 * it show whether to the config of the http connection
	 * 
	 * @param isHttpsConnect
	 *            true, to use https connection;
	 */
	public static void setHttpsConnect(boolean isHttpsConnect) {
		HttpRequestUtil.isHttpsConnect = isHttpsConnect;
	}

	/**
	 * close the http connection
	 * 
	 * @param conn
	 * @param in
	 * @param out
	 */
	public static void closeConnection(HttpURLConnection conn, InputStream in, OutputStream out) {
		// Setting the parameters to null only clears these local copies.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
			in = null;
		}
		if (conn != null) {
			conn.disconnect();
			conn = null;
		}
	}

	/**
	 * transform the bytes to message
	 * 
	 * @param in
	 *            the InputStream of the http
	 * @param mWraper
	 * @return one of the constants to Failure
	 */
	private static <T> int inputStreamToString(InputStream in, RequestWrapper<T> mWraper) {
		// Reads the body in 20480-byte chunks, decodes it as UTF-8, then calls the parser on this
		// thread.
		int failCode = Failure.IO_ERROR;
		byte[] temp = new byte[20480];
		int ch = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while ((ch = in.read(temp)) != -1) {
				bos.write(temp, 0, ch);
			}
			bos.flush();
			String text = new String(bos.toByteArray(), "UTF-8");
			// An unchecked exception from parse escapes this method and sendHttpRequest, so
			// fCallback is not called.
			mWraper.mParser.parse(text);
			return Failure.SUCCESS;
		} catch (IOException e) {
			return failCode;
		} catch (OutOfMemoryError es) {// 发生了内存溢出，调用垃圾回收器
			System.gc();
			es.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
				bos = null;
			}
		}
		return failCode;
	}
	
}
