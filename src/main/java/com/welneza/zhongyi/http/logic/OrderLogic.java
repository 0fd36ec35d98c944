/*
 * Builds the request parameters for order operations and hands each one to the shared Transaction
 * with its own action code. The operations are listing, detail, goods, deletion, placing, service
 * booking, receipt confirmation and refund. Each public method fills a fresh HashMap, calls send
 * once, and wraps the caller's HttpCallback in an anonymous callback. That callback forwards
 * success unchanged and, on failure, logs a warning before forwarding. A null listener is allowed,
 * in which case the result is dropped after any logging. Callers reach the one instance through
 * getInstance, whose constructor fetches the Transaction a single time.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class OrderLogic {
    /**
     * Tag handed to Logger.w so that failure warnings from these order requests can be filtered by
     * class name.
     */
    private static final String TAG = OrderLogic.class.getSimpleName();

    /**
     * Set once in the private constructor and reused by every request method; nothing here
     * reassigns it.
     */
    private Transaction mHttpTransaction;

    /**
     * Null until the first getInstance call; after that it holds the one OrderLogic that all
     * callers share.
     */
    private static OrderLogic _instance;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call, so the Transaction lookup in the constructor runs once.
     */
    public static OrderLogic getInstance() {
        if (_instance == null) {
            _instance = new OrderLogic();
        }

        return _instance;
    }

    private OrderLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    /**
     * Both filters are optional, so calling with (null, null) sends an empty map. Example: status
     * "A" and url "" give a map holding only status=A.
     */
    public void getOrderList(String url, String status, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        // The isNullOrEmpty guards keep absent filters out of the request instead of sending empty
        // strings.
        if (!Utils.StringUtils.isNullOrEmpty(status)) {
            data.put("status", status);
        }

        if (!Utils.StringUtils.isNullOrEmpty(url)) {
            data.put("liandaRequestUrl", url);
        }

        // The wrapper only relays the response and does no parsing, so the listener receives
        // respInfo exactly as send delivered it.
        mHttpTransaction.send(-2147482618, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                // The failure is logged before it is forwarded, so it appears in the log even when
                // listener is null.
                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * Uses the same parameter rules as getOrderList; the request differs from getOrderList only in
     * the action code passed to send.
     */
    public void getTechOrderList(String url, String status, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        if (!Utils.StringUtils.isNullOrEmpty(status)) {
            data.put("status", status);
        }

        if (!Utils.StringUtils.isNullOrEmpty(url)) {
            data.put("liandaRequestUrl", url);
        }

        mHttpTransaction.send(-2147482551, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }


    /**
     * Unlike the list methods, goodsUrl is put without a null or empty check, so a null URL is
     * sent as a null map value, which HashMap accepts.
     */
    public void getGoodsInOrder(String goodsUrl, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaRequestUrl", goodsUrl);

        mHttpTransaction.send(-2147482610, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * order must be non-null, because reading order.orderUrl on null throws NullPointerException
     * before any request is sent; a null orderUrl itself is put as is.
     */
    public void getOrderDetail(Order order, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("liandaRequestUrl", order.orderUrl);

        mHttpTransaction.send(-2147482617, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * The map is identical to the one getOrderDetail builds, and only the action code differs; a
     * null order throws here in the same way.
     */
    public void deleteOrder(Order order, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("liandaRequestUrl", order.orderUrl);

        mHttpTransaction.send(-2147482596, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * address, shippingInfo and shippingInfo.priceInfo are all dereferenced, so each must be
     * non-null or a NullPointerException is thrown before send.
     */
    public void submitOrder(Address address ,ShippingInfo shippingInfo, double priceSum, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("shipping_charge", shippingInfo.priceInfo.priceIncludeTax);
        data.put("user_address_id", address.id);
        data.put("shipping_method_code", shippingInfo.code);
        // priceSum is autoboxed to a Double, and no rounding or range check is applied before it
        // goes under total.
        data.put("total", priceSum);

        mHttpTransaction.send(-2147482621, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });

    }

    /**
     * Sends only the good's URL under product; both reserveService overloads reuse this same
     * action code and add booking fields.
     */
    public void submitServiceOrder(Good good, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        data.put("product", good.url);

        mHttpTransaction.send(-2147482597, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * An id of -1 means no address, so the user_address_id key is left out. Example: id 7 puts
     * Integer 7, while id -1 leaves product, time and, if given, date.
     */
    public void reserveService(int id, String date, String time, Good good, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        data.put("product", good.url);
        if (!Utils.StringUtils.isNullOrEmpty(date))
            data.put("date", date);
        // time is put unconditionally, so a null time is sent as a null value.
        data.put("time", time);
        if (id != -1) {
            data.put("user_address_id", id);
        }

        mHttpTransaction.send(-2147482597, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * Extended form of reserveService that also carries a note and a quantity; the -1 rule for id
     * works the same way.
     */
    public void reserveService(int id, String date, String time, Good good, String edit, String note, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        data.put("product", good.url);
        if (!Utils.StringUtils.isNullOrEmpty(date))
            data.put("date", date);
        if (!Utils.StringUtils.isNullOrEmpty(date))
            data.put("time", time);
        if (id != -1) {
            data.put("user_address_id", id);
        }
        // note is added only when it is non-empty, so a blank note never reaches the request.
        if (!Utils.StringUtils.isNullOrEmpty(note)) {
            data.put("note", note);
        }
        // edit goes under quantity unconditionally and as a string, null included; it is not
        // parsed or range-checked here.
        data.put("quantity", edit);

        mHttpTransaction.send(-2147482597, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * Sends the fixed status Complete together with the order's URL; order must be non-null.
     */
    public void confirmReceive(Order order, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaRequestUrl", order.orderUrl);

        data.put("status", "Complete");

        mHttpTransaction.send(-2147482594, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * Has the same shape as confirmReceive, but sends the status Waiting for agree refund with its
     * own action code.
     */
    public void refund(Order order, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaRequestUrl", order.orderUrl);

        data.put("status", "Waiting for agree refund");

        mHttpTransaction.send(-2147482547, data, new HttpCallback() {
            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login refund: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }
}
