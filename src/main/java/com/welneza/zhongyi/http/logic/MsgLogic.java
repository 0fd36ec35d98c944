/*
 * Fetches message and notification data through the shared Transaction singleton, with one method
 * per request kind and a fixed action code for each. Three of the four methods accept a URL, which
 * is added to the request map only when it is non-empty. getUnReadMessages always sends an empty
 * map. Successes pass straight to the caller's callback, while failures are first logged with the
 * response code and message and then forwarded. Every method tolerates a null callback, and in
 * that case the logged failure is the only trace a failed call leaves.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MsgLogic {
	private static MsgLogic _instance = null;
	private static final String TAG = MsgLogic.class.getSimpleName();

	private Transaction mHttpTransaction;

	private MsgLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static MsgLogic getInstance() {
		// The instance is created on the first call and reused after that.
		if (_instance == null) {
			_instance = new MsgLogic();
		}
		return _instance;
	}
	
	/**
	 * 获取通知列表
	 * @param msgListener
	 */
	public void getNotifications(String url, final HttpCallback msgListener) {
		// A null or empty url gives an empty map. Any other url, for example "x", gives the single
		// entry liandaRequestUrl=x.
		Map<String, Object> data = new HashMap<>();
		if(!Utils.StringUtils.isNullOrEmpty(url)) {
			data.put("liandaRequestUrl", url);
		}
		mHttpTransaction.send(-2147482613, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (msgListener != null) {
					msgListener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				// The warning is written before the null check, so it appears whether or not a
				// callback was supplied.
				Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
				if (msgListener != null) {
					msgListener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	/**
	 * 获取未读消息
	 * @param msgListener
	 */
	public void getUnReadMessages(final HttpCallback msgListener) {
		// Accepts no parameters, so every call sends the same empty map.
		Map<String, Object> data = new HashMap<>();
		mHttpTransaction.send(-2147482593, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (msgListener != null) {
					msgListener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
				if (msgListener != null) {
					msgListener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	/**
	 * 获取系统通知列表
	 * @param msgListener
	 */
	public void getSystemNotifications(String url, final HttpCallback msgListener) {
		// Uses the same URL rule as getNotifications and differs only in the action code passed to
		// send.
		Map<String, Object> data = new HashMap<>();
		if(!Utils.StringUtils.isNullOrEmpty(url)) {
			data.put("liandaRequestUrl", url);
		}
		mHttpTransaction.send(-2147482557, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (msgListener != null) {
					msgListener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
				if (msgListener != null) {
					msgListener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	/**
	 * 获取活动通知列表
	 * @param msgListener
	 */
	public void getPromotionNotifications(String url, final HttpCallback msgListener) {
		// Again uses the URL rule from getNotifications, under a separate action code.
		Map<String, Object> data = new HashMap<>();
		if(!Utils.StringUtils.isNullOrEmpty(url)) {
			data.put("liandaRequestUrl", url);
		}
		mHttpTransaction.send(-2147482556, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (msgListener != null) {
					msgListener.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
				// Failure handling matches the other methods: the failure is logged, then
				// forwarded when a callback exists.
				Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
				if (msgListener != null) {
					msgListener.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
}
