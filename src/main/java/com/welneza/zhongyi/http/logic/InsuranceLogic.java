/*
 * Sends three insurance-related requests through the shared Transaction singleton, each under its
 * own fixed action code. Every method builds a new parameter map and calls send. It then forwards
 * success or failure unchanged to the caller's HttpCallback when one is given, and nothing is
 * logged on either path. Only getInsuranceList takes a URL, and it puts it in the map only when it
 * is non-empty.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class InsuranceLogic {
	private static InsuranceLogic _instance = null;
	private static final String TAG = InsuranceLogic.class.getSimpleName();

	private Transaction mHttpTransaction;

	private InsuranceLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static InsuranceLogic getInstance() {
		// The first call creates the instance, and later calls return the same one.
		if (_instance == null) {
			_instance = new InsuranceLogic();
		}
		return _instance;
	}

	/**
	 * For url null or "", send receives an empty map. For any other string, the map holds one
	 * entry under liandaRequestUrl.
	 */
	public void getInsuranceList(String url, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		if(!Utils.StringUtils.isNullOrEmpty(url)) {
			data.put("liandaRequestUrl", url);
		}
		mHttpTransaction.send(-2147482599, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				// A null listener is tolerated, and the result is then dropped without any other
				// trace.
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
	 * Takes no parameters, so every call sends the same empty map.
	 */
	public void getFeaturedInsuranceList(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		mHttpTransaction.send(-2147482589, data, new HttpCallback() {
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

	/**
	 * Like getFeaturedInsuranceList, this sends an empty map, differing only in the action code.
	 */
	public void getInsuranceBanners(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<>();
		mHttpTransaction.send(-2147482587, data, new HttpCallback() {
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
