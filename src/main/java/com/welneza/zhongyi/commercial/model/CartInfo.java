/*
 * Reads the basket summary from a JSON object into two public fields.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONDouble;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;

/**
 * The basket summary: its total including tax and how many items it holds (the cart badge).
 */
public class CartInfo {
    private static final String TAG = CartInfo.class.getSimpleName();
    /**
     * Both fields default to 0, so a null object leaves an empty summary.
     */
    public double totalPrice = 0;
    public int goodsNum = 0;

    public CartInfo() {
    }

    public CartInfo(JSONObject obj) {
        if (obj != null) {
            try {
                // The total is read first, so a JSONException on num_items keeps the total and
                // leaves goodsNum at 0.
                totalPrice = JSONDouble(obj, "total_incl_tax");
                goodsNum = JSONInter(obj, "num_items");
            } catch (JSONException e) {
                Logger.w(TAG, "parse cart info failed: " + e.toString());
            }
        }
    }
}
