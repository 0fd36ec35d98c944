/*
 * Loads category lists for goods, shops, tech and quick-reserve screens, plus a filtered category
 * query. Only getCategoriesByFilter sends a parameter; the other four send empty maps with their
 * own action codes through the shared Transaction. Failures are logged via Logger.w under TAG and
 * then forwarded to the listener. getCategoriesByFilter also writes its success body with
 * android.util.Log before forwarding.
 */
package com.welneza.zhongyi.http.logic;

import android.util.Log;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class CatelogLogic {

	private static final String TAG = CatelogLogic.class.getSimpleName();

	private static CatelogLogic _instance = null;

	/**
	 * Taken from Transaction.getInstance once in the private constructor.
	 */
	private Transaction mHttpTransaction;

	private CatelogLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	/**
	 * Creates the singleton the first time it is called; later calls return it as it is.
	 */
	public static CatelogLogic getInstance() {
		if (_instance == null) {
			_instance = new CatelogLogic();
		}

		return _instance;

	}

	/**
	 * Sends no parameters. Success is forwarded without logging.
	 */
	public void getGoodCategories(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482627, data,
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
						Logger.w(TAG, "getDistrictList failed: "
								+ responseCode + " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Same flow as getGoodCategories, with a different action code.
	 */
	public void getShopCategories(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482635, data,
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
						Logger.w(TAG, "getDistrictList failed: "
								+ responseCode + " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * The filter string is sent as given under "filter", including null, which HashMap stores as a
	 * null value.
	 */
	public void getCategoriesByFilter(final String filter,
			final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("filter", filter);
		mHttpTransaction.send(-2147482576,
				data, new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						if (listener != null) {
							// Logs through android.util.Log with the fixed tag "cloud1", not TAG.
							// Because the call sits inside the listener check, nothing is logged
							// when listener is null.
							Log.i("cloud1", "======respString===="+respString);
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getDistrictList failed: "
								+ responseCode + " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends an empty map. Failures are logged under TAG before being forwarded.
	 */
	public void getTechCategories(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482565, data,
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
						Logger.w(TAG, "getDistrictList failed: "
								+ responseCode + " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends an empty map with its own action code. Both outcomes are relayed unchanged to a
	 * non-null listener.
	 */
	public void getQuickReserveCategories(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482553, data,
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
						Logger.w(TAG, "getDistrictList failed: "
								+ responseCode + " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}
}
