/*
 * Groups the requests for home-screen and promotional content: ads, the home feed, featured items
 * and the splash entry, plus two order-related calls. Each method builds a small map, sends it
 * through the shared Transaction with a fixed action code, and forwards both outcomes to the
 * listener if it is non-null. Most failure paths log the code and message under TAG first;
 * getStartDoing forwards without logging. getHome is the only one whose map contents depend on an
 * argument being present.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AdsLogic {

	private static final String TAG = AdsLogic.class.getSimpleName();

	private static AdsLogic _instance = null;

	/**
	 * Fetched from Transaction once, when the singleton is built in the private constructor.
	 */
	private Transaction mHttpTransaction;

	private AdsLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	/**
	 * Creates the instance on first use; all later calls return that same object.
	 */
	public static AdsLogic getInstance() {
		if (_instance == null) {
			_instance = new AdsLogic();
		}

		return _instance;

	}

	/**
	 * No parameters are sent; the listener gets the raw response string.
	 */
	public void getAds(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();

		mHttpTransaction.send(-2147482620, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getAds failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * The nextUrl argument is optional. The caller passes the string it wants sent as
	 * "liandaReplaceParams", and leaves it out to send a bare request.
	 */
	public void getHome(final String nextUrl, final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		// The key is added only when isNullOrEmpty returns false. Otherwise the map stays empty:
		// getHome(null, cb) and getHome("", cb) therefore produce the same empty request body.
		if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
			data.put("liandaReplaceParams", nextUrl);
		}
		mHttpTransaction.send(-2147482543, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getAds failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * The order_id is autoboxed to Integer. The consumer_code is stored as given, and a null value
	 * is kept as a null entry rather than skipped.
	 */
	public void getMyTechService(final int order_id,
			final String consumer_code, final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("order_id", order_id);
		data.put("consumer_code", consumer_code);

		mHttpTransaction.send(-2147482542, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getAds failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends an empty map. Failures are logged with the "getFeatured failed" prefix before being
	 * forwarded.
	 */
	public void getFeatured(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();

		mHttpTransaction.send(-2147482619, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getFeatured failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * The only parameter is the fixed pair "positions" = "splash"; nothing from the caller goes
	 * into the request.
	 */
	public void getSplash(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("positions", "splash");

		mHttpTransaction.send(-2147482604, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getFeatured failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends only order_id. Success and failure are passed to the matching listener callback.
	 */
	public void getStartDoing(final int order_id, final HttpCallback listener) {

		// This onFail has no Logger call, so a failure here is visible only through the listener.
		// With a null listener it leaves no trace at all.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("order_id", order_id);

		mHttpTransaction.send(-2147482540, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onSuccess(action, responseCode, respString,
									sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

}
