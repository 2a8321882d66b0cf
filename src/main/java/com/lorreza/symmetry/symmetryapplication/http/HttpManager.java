/*
 * Sends one POST request to the BuyMpSp servlet and reports the outcome through a Handler.
 * openSettingFunction packs the arguments into a JSON body, switches the shared HttpRequestUtil to
 * HTTPS and hands the request to the thread pool, so it returns before any answer arrives. A 200
 * response body goes to the parser, which posts OPEN_FUNCTION with the raw text; any other result
 * code posts LOAD_MORE_WRONG. Both messages are sent from a pool thread and handled on the
 * Handler's own thread.
 */
package com.lorreza.symmetry.symmetryapplication.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	private static final String TAG = "HttpManager";

	private static HttpManager hManager = null;

	public final static String HTTPS_URL = "https://pay.example:8008/RegisterDemo1/servlet/";
	public final static int OPEN_FUNCTION = 1;
	public final static int LOAD_MORE_WRONG = 200;

	private HttpManager() {

	}

	public static HttpManager getInstance() {
		if (hManager == null) {
			hManager = new HttpManager();
		}
		return hManager;
	}

	/**
	 * 
	 * 开启 设置功能
	 * 
	 * @param handler
	 * @param userid
	 * @param cost
	 * @param markid
	 * @param channel
	 */
	public void openSettingFunction(final Handler handler, final String userid, final String cost,
			final String markid, final String channel, final int ordertype) {
		String url = HTTPS_URL + "BuyMpSp";
		RequestWrapper<String> rw = new RequestWrapper<String>();
		ParserJson<String> parser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				Message msg = Message.obtain();
				msg.what = OPEN_FUNCTION;
				msg.obj = result;
				handler.sendMessage(msg);
				return result;
			}
		};

		rw.mParser = parser;
		rw.mUrl = url;
		rw.mMethod = "POST";

		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("userid", userid);
					obj.put("cost", cost);
					// markid is sent under the key "orderid".
					obj.put("orderid", markid);
					obj.put("channel", channel);
					obj.put("ordertype", ordertype);
					// The body goes out as the JSON text encoded in UTF-8 bytes.
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		FailtureCallback failture = new FailtureCallback() {
			@Override
			public void doException(final int code) {
				// doException is also called with SUCCESS after a parsed response, so this check
				// keeps success from posting an error message.
				if (code != Failure.SUCCESS) {

					handler.sendEmptyMessage(LOAD_MORE_WRONG);

				}
			}
		};

		rw.fCallback = failture;
		// The flag is static, so every later request through HttpRequestUtil also uses HTTPS until
		// it is changed.
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);

	}
	
}
