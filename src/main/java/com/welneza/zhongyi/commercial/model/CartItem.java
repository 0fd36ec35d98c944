package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * One basket or order line: the product, its quantity, its unit price and any warning. The
 * quantity, price and warning are also copied onto the good (cartNum, cartPrice, cartWarning),
 * which is what the cart and order screens show and total.
 */
public class CartItem {
    private static final String TAG = CartItem.class.getSimpleName();
    public Good good;
    public int num = 0;
    public String price = "";
    public String warning = "";

    public CartItem() {
    }

    public CartItem(JSONObject obj) {
        if (obj != null) {
            try {
                good = new Good(obj.getJSONObject("product"));
                num = JSONInter(obj, "quantity");
                price = JSONString(obj, "unit_price_incl_tax");
                warning = JSONString(obj, "warning");
            } catch (JSONException e) {
                Logger.w(TAG, "parse cart item failed: " + e.toString());
            }
            if (good != null) {
                good.cartNum = num;
                good.cartPrice = price;
                good.cartWarning = warning;
            }
        }
    }
}
