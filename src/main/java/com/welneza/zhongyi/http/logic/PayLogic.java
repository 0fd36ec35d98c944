/*
 * Builds the request parameters for payment and charge operations and sends each one through the
 * shared Transaction with its own action code. Each method fills a new HashMap, makes a single
 * send call, and relays both outcomes unchanged to the caller's HttpCallback, which may be null.
 * Unlike OrderLogic and ProfileLogic, failures are not logged here. getInstance creates the single
 * instance lazily, and the constructor fetches the Transaction once.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;

import java.util.HashMap;
import java.util.Map;

public class PayLogic {
    private static final String TAG = PayLogic.class.getSimpleName();

    /**
     * Fetched once in the constructor and shared by all four request methods.
     */
    private Transaction mHttpTransaction;

    /**
     * Null until getInstance first runs; it is then returned on every later call.
     */
    private static PayLogic _instance;

    public static PayLogic getInstance() {
        if (_instance == null) {
            _instance = new PayLogic();
        }

        return _instance;
    }

    private PayLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    /**
     * channel and payUrl are put without checks, so null values are sent as nulls in the map.
     */
    public void getPayParams(String channel, String payUrl, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("channel", channel);

        data.put("liandaRequestUrl", payUrl);

        mHttpTransaction.send(-2147482595, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * cardId is autoboxed to an Integer under the card key; there is no range check, so any int,
     * including a negative one, is sent.
     */
    public void charge(String channel,int cardId, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("channel", channel);

        data.put("card", cardId);

        mHttpTransaction.send(-2147482586, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * A null orderUrl throws NullPointerException at endsWith before any request is made.
     */
    public void payByChange(String orderUrl, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        // Normalises the URL so that it ends in a slash. Example: "orders/12" becomes
        // "orders/12/", while "orders/12/" is kept as is, so a slash is never doubled.
        data.put("liandaReplaceWithoutHostParams", orderUrl.endsWith("/") ? orderUrl : orderUrl + "/");

        mHttpTransaction.send(-2147482585, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * The user's mobile is read from InitManager each time this runs and sent as username, so the
     * value always reflects InitManager's state at call time.
     */
    public void getChargeCards(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();

        data.put("username", InitManager.getInstance().getMobile());

        mHttpTransaction.send(-2147482583, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }
}
