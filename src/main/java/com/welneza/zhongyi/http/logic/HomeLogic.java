/*
 * Builds the featured-content and recommendation requests and hands each one to the shared
 * Transaction singleton, with one public method per request. Each method fills a fresh parameter
 * map, calls send with a fixed action code, and wraps the caller's callback in an anonymous
 * HttpCallback. Most maps carry a filter value such as featured-middle or featured-top, and some
 * also carry a request URL. The wrapper logs the outcome, then forwards the same four arguments
 * unchanged. The class keeps no state beyond its lazily created instance and the Transaction
 * captured at construction, so callers may invoke the methods in any order.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HomeLogic {
	private static HomeLogic _instance = null;
	private static final String TAG = HomeLogic.class.getSimpleName();

	/**
	 * Set once in the constructor, so every request from this class goes through the Transaction
	 * instance returned when the singleton was first created.
	 */
	private Transaction mHttpTransaction;

	private HomeLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static HomeLogic getInstance() {
		// The first call constructs the instance, and every later call returns that same object.
		if (_instance == null) {
			_instance = new HomeLogic();
		}
		return _instance;
	}

	/**
	 * Sends filter featured-middle and never adds a URL, so every call sends the same one-entry
	 * map.
	 */
	public void getFeaturedCM(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("filter", "featured-middle");
		// The wrapper logs before it checks the listener, so the log entry is written even when
		// the listener is null.
		mHttpTransaction.send(-2147482578, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * Follows the same flow with filter featured-bottom, plus an optional URL. With nextUrl null
	 * or "", the map holds only the filter. With any other string, the map holds two entries:
	 * filter and liandaRequestUrl.
	 */
	public void getFeaturedZuliao(String nextUrl, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("filter", "featured-bottom");
		if(!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
			data.put("liandaRequestUrl", nextUrl);
		}
		mHttpTransaction.send(-2147482552, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * Sends filter featured-top under its own action code, and no URL is ever added.
	 */
	public void getFeaturedStore(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("filter", "featured-top");
		mHttpTransaction.send(-2147482577, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * Sends filter featured-right. It uses the same action code as getFeaturedLeft and
	 * getFeaturedEntry, so these three requests differ only in the map they send.
	 */
	public void getFeaturedRight(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("filter", "featured-right");
		mHttpTransaction.send(-2147482544, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * Identical to getFeaturedRight except for the filter value featured-left, and it uses the
	 * same action code.
	 */
	public void getFeaturedLeft(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("filter", "featured-left");
		mHttpTransaction.send(-2147482544, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * Unlike the other URL-taking methods, this one stores url without an emptiness check and sets
	 * no filter. A null or empty url therefore still goes out as a liandaRequestUrl entry, which a
	 * HashMap accepts.
	 */
	public void getFeaturedEntry(String url, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		data.put("liandaRequestUrl", url);
		mHttpTransaction.send(-2147482544, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedEntry success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedEntry failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

	/**
	 * The map stays empty, so the request carries neither a filter nor a URL.
	 */
	public void getRecommend(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		mHttpTransaction.send(-2147482575, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter success: " + respString);
				if (listener != null) {
					listener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "getFeaturedByFilter failed: " + responseCode + " " + responseMsg);
				if (listener != null) {
					listener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}

}
