/*
 * Issues tour-related requests through the shared Transaction, using one fixed action code per
 * method. Each outcome is relayed unchanged to the caller's HttpCallback when one is given. One
 * lazily created instance is shared by all callers, and only the list request takes a parameter,
 * added when it is non-empty.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class TourLogic {
    final private static String TAG = TourLogic.class.getSimpleName();
    private Transaction mHttpTransaction;

    /**
     * Built on the first getInstance call. Its constructor fetches Transaction.getInstance() once,
     * so tour requests go through the same object TechnicianLogic uses.
     */
    private static TourLogic _instance = null;

    public static TourLogic getInstance() {
        if (_instance == null) {
            _instance = new TourLogic();
        }
        return _instance;
    }

    private TourLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    /**
     * Sends an empty map under action -2147482600; results are forwarded only if listener is
     * non-null.
     */
    public void getFeaturedTours(final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();

        mHttpTransaction.send(-2147482600, data, new HttpCallback() {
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
     * With url null or empty, the map stays empty. Otherwise url is passed under
     * "liandaRequestUrl", the same key the technician paging methods use.
     */
    public void getTourList(String url, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        if(!Utils.StringUtils.isNullOrEmpty(url)) {
            data.put("liandaRequestUrl", url);
        }

        mHttpTransaction.send(-2147482598, data, new HttpCallback() {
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
     * Like getFeaturedTours, it sends an empty map, here under action -2147482588.
     */
    public void getTourBanners(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        mHttpTransaction.send(-2147482588, data, new HttpCallback() {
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
