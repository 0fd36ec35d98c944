/*
 * Covers the shipping-address requests: add, update, delete and list addresses, plus fetching the
 * district list. Each method fills a map, sends it through the shared Transaction with its own
 * action code, and relays success or failure to the listener when one is given. Update and delete
 * identify the stored record by the Address's url, sent under "liandaRequestUrl"; add sends no
 * such key. The add and update bodies use the same field layout, so a change to one usually needs
 * the same change in the other.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class AddressLogic {

	private static final String TAG = AddressLogic.class.getSimpleName();

	/**
	 * Lazily created by getInstance and reused afterwards, so every caller shares one Transaction
	 * reference.
	 */
	private static AddressLogic _instance = null;

	private Transaction mHttpTransaction;

	private AddressLogic() {
		mHttpTransaction = Transaction.getInstance();
	}

	public static AddressLogic getInstance() {
		if (_instance == null) {
			_instance = new AddressLogic();
		}

		return _instance;

	}

	/**
	 * The mobile argument is stored under "phone_number" and setDefault is autoboxed into a
	 * Boolean under "is_default_for_shipping". Null strings are kept as null values, since HashMap
	 * accepts them.
	 */
	public void addAddress(final String district, final String receiver,
			final String mobile, final String address,
			final boolean setDefault, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("receiver", receiver);
		data.put("district", 72); // district is always 72; the chosen one goes in Extended01
		data.put("Extended01", district);
		data.put("address", address);
		data.put("phone_number", mobile);

		data.put("is_default_for_shipping", setDefault);

		mHttpTransaction.send(-2147482642, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						// The full success body is written at warn level before it is forwarded,
						// so every successful add shows up in the log.
						Logger.w(TAG, "addAddress success: " + respString);
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "addAddress failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Reads fields straight from newAddress, so a null newAddress throws NullPointerException
	 * before any request is sent. Apart from the extra "liandaRequestUrl" entry, the body matches
	 * addAddress key for key.
	 */
	public void updateAddress(final Address newAddress,
			final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("liandaRequestUrl", newAddress.url);
		data.put("receiver", newAddress.receiver);
		data.put("district", 72); // district is always 72; the chosen one goes in Extended01
		data.put("Extended01", newAddress.district);
		data.put("address", newAddress.address);
		data.put("phone_number", newAddress.mobile);

		data.put("is_default_for_shipping", newAddress.isDefault);

		mHttpTransaction.send(-2147482640, data,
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
						Logger.w(TAG, "addAddress failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Only newAddress.url is sent; every other field of the Address is ignored. The argument must
	 * be non-null, because the url is read without a check.
	 */
	public void deleteAddress(final Address newAddress,
			final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("liandaRequestUrl", newAddress.url);

		mHttpTransaction.send(-2147482641, data,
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
						Logger.w(TAG, "addAddress failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Sends an empty map, so the request carries no parameters of its own; the list comes back as
	 * the raw respString passed to the listener.
	 */
	public void getAddresses(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482639, data,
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
						Logger.w(TAG, "getAddresses failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

	/**
	 * Also sends no parameters. The success body is logged as well as forwarded, like addAddress.
	 */
	public void getDistrictList(final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482638, data,
				new HttpCallback() {

					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sentData) {
						Logger.w(TAG, "getDistrictList success: " + respString);
						if (listener != null) {
							listener.onSuccess(action, responseCode,
									respString, sentData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sentData) {
						Logger.w(TAG, "getDistrictList failed: " + responseCode
								+ " " + responseMsg);
						if (listener != null) {
							listener.onFail(action, responseCode, responseMsg,
									sentData);
						}
					}
				});
	}

}
