/*
 * Holds a SKU's price, retail price and availability, parsed from purchase_info JSON and written
 * back with toJson.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONBoolean;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONDouble;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

public class PurchaseInfo implements Serializable {
    private static final String TAG = PurchaseInfo.class.getSimpleName();
    public String sku = "";
    /**
     * Defaults to true, so an object built by the empty constructor, or whose parse fails before
     * is_available is read, counts as available.
     */
    public boolean avaliable = true;
    public double price;
    public double retailPrice;

    public PurchaseInfo() {

    }

    /**
     * Reads sku, price, retail price and availability in that order. A JSONException is logged and
     * leaves the remaining fields at their defaults.
     */
    public PurchaseInfo(JSONObject obj) {
        if (obj != null) {
            try {
                sku = JSONString(obj, "sku");
                price = JSONDouble(obj, "price");
                retailPrice = JSONDouble(obj, "price_retail");
                avaliable = JSONBoolean(obj, "is_available");
            } catch (JSONException e) {
                Logger.w(TAG, "failed to parse purchase info: " + e.toString());
            }
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sku", sku);
            obj.put("price", price);
            obj.put("price_retail", retailPrice);
            obj.put("availability", avaliable);
        } catch (JSONException e) {
            Logger.w(TAG, "purchase info to json failed: " + e.toString());
        }
        return obj;
    }
}
