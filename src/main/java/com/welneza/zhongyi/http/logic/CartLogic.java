/*
 * Fetches read-only cart data: the cart contents, the cart status info and the available shipping
 * methods. None of the three methods takes parameters. Each sends an empty map through the shared
 * Transaction with its own action code. Failures are logged under TAG, and both outcomes are
 * relayed to the listener when it is non-null.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class CartLogic {

	private static final String TAG = CartLogic.class.getSimpleName();

	/**
	 * Filled on the first getInstance call and returned unchanged afterwards.
	 */
	private static CartLogic _instance = null;

	/**
	 * Obtained once in the constructor and reused by all three requests.
	 */
	private Transaction mHttpTransaction;

	private CartLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static CartLogic getInstance() {
		if (_instance == null) {
			_instance = new CartLogic();
		}

		return _instance;

	}

	/**
	 * Sends an empty map. The contents come back only as the raw respString passed to onSuccess.
	 */
	public void getCartContent(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();

		mHttpTransaction.send(-2147482628, data,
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
						// The log prefix reads "login failed" even though the request is a cart
						// request, so a search of the logs by that prefix matches these cart
						// failures as well.
						Logger.w(TAG, "login failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Same shape as getCartContent but with a different action code, so the two requests can be
	 * told apart only by that code.
	 */
	public void getCartStatusInfo(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();

		mHttpTransaction.send(
				-2147482630,
				data, new HttpCallback() {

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
						Logger.w(TAG, "login failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends no parameters. A failure is logged and forwarded with the server's message unchanged.
	 */
	public void getShippingMethod(final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();

		mHttpTransaction.send(-2147482622, data,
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
						Logger.w(TAG, "login failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}
}
