/*
 * Requests two URL-driven lists through the shared Transaction singleton and forwards each result
 * to the caller's callback without logging. Both methods add nextUrl to the request map only when
 * it is non-empty. A caller can therefore pass null for the initial request and a URL string
 * afterwards.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewsLogic {
	private static NewsLogic _instance = null;
	private static final String TAG = NewsLogic.class.getSimpleName();

	private Transaction mHttpTransaction;

	private NewsLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static NewsLogic getInstance() {
		// The first call creates the instance, and later calls return the same object.
		if (_instance == null) {
			_instance = new NewsLogic();
		}
		return _instance;
	}

	public void getNews(String nextUrl, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		// With nextUrl null or "", the map goes out empty. Otherwise it carries nextUrl under
		// liandaRequestUrl.
		if(!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
			data.put("liandaRequestUrl", nextUrl);
		}

		mHttpTransaction.send(-2147482558, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				// A null listener is allowed, and the result is then discarded.
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	/**
	 * Follows the same flow as getNews, with the same optional-URL rule, but sends a different
	 * action code.
	 */
	public void getCxzk(String nextUrl, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		if(!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
			data.put("liandaRequestUrl", nextUrl);
		}
		
		mHttpTransaction.send(-2147482541, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

}
