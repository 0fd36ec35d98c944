/*
 * Wraps each shop request as one call on the shared Transaction. Each public method fills a
 * String-keyed map from its arguments, sends it with a fixed action number and relays success or
 * failure to the caller's HttpCallback with the same arguments. Some methods store their argument
 * under liandaReplaceParams, liandaRequestUrl or partner instead of a form field name; this class
 * only puts values under those keys. The single instance is created in getInstance, and its
 * constructor takes the Transaction. The four favourite methods forward failures without logging;
 * every other method logs them under TAG first.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ShopLogic {
    /**
     * Null until the first getInstance call, then reused for every later call.
     */
    private static ShopLogic _instance;
    private static final String TAG = ShopLogic.class.getSimpleName();

    /**
     * Assigned once in the constructor, so all requests from this class share one Transaction.
     */
    private Transaction mHttpTransaction;

    private ShopLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static ShopLogic getInstance() {
        if (_instance == null) {
            _instance = new ShopLogic();
        }
        return _instance;
    }

    /**
     * rawUrl is added only when it is non-null and non-empty. A blank value therefore sends an
     * empty map under the same action number.
     */
    public void getShopList(String rawUrl, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (!Utils.StringUtils.isNullOrEmpty(rawUrl)) {
            data.put("liandaReplaceParams", rawUrl);
        }

        // The number identifies the request to Transaction and comes back as the action argument
        // of the callback.
        mHttpTransaction.send(-2147482634, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        // listener may be null, and the result is then dropped. The same guard
                        // appears in every relay in this class.
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        // Only the log text is built here; listener still gets the original
                        // action, code, message and sent map.
                        Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * lat and lng are boxed as Double and sent unrounded, unlike ShopEditLogic, which passes
     * coordinates through formatLatLng first.
     */
    public void getNearbyShops(double lat, double lng, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("latitude", lat);
        data.put("longitude", lng);

        mHttpTransaction.send(-2147482623, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * shop must be non-null. Its url is put even when null, because HashMap accepts null values
     * and nothing here checks it.
     */
    public void getShopDetail(Shop shop, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("liandaRequestUrl", shop.url);

        mHttpTransaction.send(-2147482633, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * The id is stored as an Integer under the key that getShopList and getRecommendShops fill
     * with a String, so the value type under that key depends on the request.
     */
    public void getShopDetailById(int shopId, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("liandaReplaceParams", shopId);

        mHttpTransaction.send(-2147482591, data,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * key is always put, even if null or empty. A category of -1 leaves the categories key out;
     * any other value, 0 included, is sent. orders must be non-null because equals is called on
     * it, and "" leaves order_by out. For example, searchShops("tea", -1, "", l) sends only
     * name=tea, while searchShops("tea", 3, "price", l) sends all three keys.
     */
    public void searchShops(String key, int category, String orders, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", key);
        if (category != -1) {
            data.put("categories", category);
        }
        if (!orders.equals("")) {
            data.put("order_by", orders);
        }
        mHttpTransaction.send(-2147482615, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Unlike getShopList, rawUrl is put without a blank check, so a null or empty value still
     * reaches Transaction under liandaReplaceParams.
     */
    public void getRecommendShops(String rawUrl, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("liandaReplaceParams", rawUrl);

        mHttpTransaction.send(-2147482605, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (lis != null) {
                            lis.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "isGoodInFavourite failed: "
                                + responseCode + " " + responseMsg);
                        if (lis != null) {
                            lis.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Takes no arguments and sends an empty map, so the action number alone tells the requests
     * apart.
     */
    public void getBestSellers(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        mHttpTransaction.send(-2147482607, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "getBestSellers failed: "
                                + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Like getBestSellers, it sends an empty map; only the action number sets it apart.
     */
    public void getMineShop(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        mHttpTransaction.send(-2147482590, data,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        Logger.w(TAG, "getMineShop failed: "
                                + responseCode + " " + responseMsg);
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Has the same blank check as getShopList but uses the liandaRequestUrl key, so a null or
     * empty rawUrl sends an empty map.
     */
    public void getShopFavouriteList(String rawUrl, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (!Utils.StringUtils.isNullOrEmpty(rawUrl)) {
            data.put("liandaRequestUrl", rawUrl);
        }
        mHttpTransaction.send(-2147482580, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    // Unlike the non-favourite methods, a failure here is forwarded without a log
                    // line.
                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Puts shop.url under partner, the same map shape that addShopToFavourite builds, so the two
     * calls differ only in action number.
     */
    public void isShopFavourited(Shop shop, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("partner", shop.url);
        mHttpTransaction.send(-2147482579, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }

    /**
     * Removal sends shop.favouriteUrl, not shop.url, under liandaRequestUrl. Adding and checking
     * use url under partner, so this call needs a different field of the same Shop. A null
     * favouriteUrl is still put in the map.
     */
    public void removeShopFromFavourite(Shop shop, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("liandaRequestUrl", shop.favouriteUrl);

        mHttpTransaction.send(-2147482581, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }


    /**
     * Builds the same map as isShopFavourited (shop.url under partner) and sends it with its own
     * action number. As with the other favourite calls, a failure is passed on without logging.
     */
    public void addShopToFavourite(Shop shop, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("partner", shop.url);

        mHttpTransaction.send(-2147482582, data,
                new HttpCallback(){
                    @Override
                    public void onSuccess(int action, int responseCode,
                                          String respString,
                                          Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onSuccess(action, responseCode, respString, sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode,
                                       String responseMsg,
                                       Map<String, Object> sendData) {
                        if (listener != null) {
                            listener.onFail(action, responseCode, responseMsg, sendData);
                        }
                    }
                });
    }
}
