/*
 * Wraps the account requests (login, registration and password reset) as asynchronous calls. Each
 * public method puts its arguments into a string-keyed map and hands it to the shared Transaction
 * with a fixed action code. It also passes an anonymous HttpCallback that relays the outcome to
 * the caller's listener. Callers get results only through that listener, never as a return value.
 * Login rewrites failure messages; the other two log failures and pass them on unchanged.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccountLogic {

	private static final String TAG = AccountLogic.class.getSimpleName();

	/**
	 * Stays null until the first getInstance call and then holds the one instance for the rest of
	 * the process.
	 */
	private static AccountLogic _instance = null;

	/**
	 * Set once in the constructor and shared by every request this class sends.
	 */
	private Transaction mHttpTransaction;

	private AccountLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	/**
	 * Creates the instance lazily on first use, so Transaction.getInstance is first called here
	 * rather than at class load; later calls return the same object.
	 */
	public static AccountLogic getInstance() {
		if (_instance == null) {
			_instance = new AccountLogic();
		}

		return _instance;

	}

	/**
	 * Sends the credentials under the keys "username" and "password". The outcome arrives later in
	 * listener, and a null listener still sends the request but drops its result.
	 */
	public void login(final String username, final String pwd,
			final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("username", username);
		data.put("password", pwd);

		mHttpTransaction.send(-2147482647, data, new HttpCallback() {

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
					// only a 401 keeps the server's message; anything else is reported as a network problem
					if (responseCode == 401) {
						listener.onFail(action, responseCode, responseMsg,
								sentData);
					} else {
						// For example, a 404 or 500 reaches the caller with this fixed text in
						// place of the server's message, so the server's wording for those codes
						// is lost.
						listener.onFail(action, responseCode, "请求失败，请检查网络是否正常！",
								sentData);
					}
				}
			}
		});
	}

	/**
	 * Uses the same keys as login, but on failure it logs the code and message under TAG. It then
	 * forwards the server's message unchanged for every response code, including 401.
	 */
	public void registor(final String username, final String password,
			final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("username", username);
		data.put("password", password);

		mHttpTransaction.send(-2147482646, data,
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
						Logger.w(TAG, "registor failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * The mobile number travels under the "username" key, alongside "password" and the "code"
	 * value. Failures are logged and forwarded unchanged, as in registor.
	 */
	public void resetPassword(final String mobile, final String password,
			final String code, final HttpCallback listener) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("password", password);
		data.put("username", mobile);
		data.put("code", code);

		mHttpTransaction.send(-2147482609, data,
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
						Logger.w(TAG, "registor failed: " + responseCode + " "
								+ responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

}
