/*
 * Builds the form for submitting a shop's details and sends it through the shared Transaction,
 * passing the outcome to the caller's HttpCallback. One lazily created instance holds the
 * Transaction. submitShopInfo flattens a ShopInfo into a String-keyed map. For each photo list it
 * calls getShopImageFormValue, which turns the list into one comma-joined string of keys or urls.
 * A failure is logged under TAG before it is forwarded.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.model.ShopInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopEditLogic {
    /**
     * Set on the first getInstance call and returned on every later call.
     */
    private static ShopEditLogic _instance;
    private static final String TAG = ShopEditLogic.class.getSimpleName();

    /**
     * Taken from Transaction.getInstance once in the constructor, so every request from this class
     * goes through that one object.
     */
    private Transaction mHttpTransaction;

    private ShopEditLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    public static ShopEditLogic getInstance() {
        if (_instance == null) {
            _instance = new ShopEditLogic();
        }
        return _instance;
    }

    /**
     * shop, shop.district and shop.catelog must be non-null because their members are read
     * directly. listener may be null: a success is then dropped and a failure is only logged.
     */
    public void submitShopInfo(ShopInfo shop, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", shop.name);
        data.put("district", shop.district.getFormValue());
        data.put("address", shop.address);
        data.put("phone_number", shop.mobile);
        data.put("store_images", getShopImageFormValue(shop.displayImages));
        data.put("description", shop.desc);
        // With no location, longitude and latitude are sent as empty strings. Otherwise each
        // coordinate is rounded by formatLatLng and parsed back, so the map holds a Double rather
        // than text.
        data.put("longitude", shop.location == null ? "" : Double.valueOf(Utils.MathUtils.formatLatLng(shop.location.lng)));
        data.put("latitude", shop.location == null ? "" : Double.valueOf(Utils.MathUtils.formatLatLng(shop.location.lat)));
        data.put("qualification_images", getShopImageFormValue(shop.verifyImages));
        data.put("other_materials", getShopImageFormValue(shop.otherImages));
        data.put("identify_images", getShopImageFormValue(shop.identityImages));
        data.put("submitter_name", shop.applierName);
        data.put("submitter_phone_number", shop.applierMobile);
        data.put("category", shop.catelog.id);

        // The first argument tells Transaction which request this is. The anonymous callback hands
        // each result to listener with the same arguments it received.
        mHttpTransaction.send(-2147482636, data,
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

    // Joins each photo's key (or its url when no key) with commas
    private String getShopImageFormValue(List<Photo> list) {
        // A null or empty list gives "", the same result as a list in which no photo has a key or
        // url.
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuffer formValue = new StringBuffer();
        for (int i = 0; i < list.size(); ++ i) {
            String value = "";
            // key wins over url. A photo with both null or empty leaves value at "" and is skipped
            // below, so it adds no empty slot between commas.
            if (!Utils.StringUtils.isNullOrEmpty(list.get(i).key)) {
                value = list.get(i).key;
            } else if (!Utils.StringUtils.isNullOrEmpty(list.get(i).url)) {
                value = list.get(i).url;
            }
            if (Utils.StringUtils.isNullOrEmpty(value)) {
                continue;
            }
            // A comma goes only between entries that are kept; for keys a, b, c this
            // gives "a,b,c".
            if (formValue.length() > 0) {
                formValue.append(",");
            }
            formValue.append(value);
        }
        Logger.w(TAG, "getShopImageFormValue: " + formValue.toString());
        return formValue.toString();
    }
}
