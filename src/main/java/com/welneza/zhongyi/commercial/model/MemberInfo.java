/*
 * Parses a member's balance, card number and optional most recent order from server JSON; amount
 * and cardNum default to the string "0".
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

public class MemberInfo implements Serializable {
    private static final String TAG = MemberInfo.class.getSimpleName();
    public String amount = "0";
    public String cardNum = "0";
    public Order recentOrder = null;

    public MemberInfo(JSONObject obj) {
        if (obj != null) {
            try {
                amount = JSONString(obj, "balance");
                cardNum = JSONString(obj, "card_number");

                // Delegates to Order's constructor. Any JSONException here or earlier is
                // swallowed, leaving recentOrder null.
                if (obj.has("recent_order")) {
                    JSONObject orderObj = obj.getJSONObject("recent_order");
                    recentOrder = new Order(orderObj);
                }
            } catch (JSONException e) {
            }
        }
    }

}
