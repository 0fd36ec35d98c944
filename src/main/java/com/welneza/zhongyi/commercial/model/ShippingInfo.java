/*
 * Holds a shipping method (its code, its name and an optional nested price) and maps it to and
 * from JSON with the keys code, name and price. The price object is read and written only when
 * present, so a method without a price makes the round trip without one.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingInfo implements Serializable
{
    private static final String TAG = ShippingInfo.class.getSimpleName();

    public String code = "";
    public String name = "";
    public ShippingPriceInfo priceInfo;

    public ShippingInfo()
    {

    }

    public ShippingInfo(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            try
            {
                code = Utils.JsonUtils.JSONString(jsonObject, "code");
                name = Utils.JsonUtils.JSONString(jsonObject, "name");

                // 包含price时才解析价格信息
                if (jsonObject.has("price"))
                {
                    priceInfo = new ShippingPriceInfo(jsonObject.getJSONObject("price"));
                }
            }
            catch (JSONException e)
            {
                Logger.w(TAG, "parse ShippingInfo failed: " + e.toString());
            }
        }

    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("code", code);
            jsonObject.put("name", name);
            // Omitting the key when there is no price lets the constructor's has() check leave
            // priceInfo null on reparse.
            if (priceInfo != null)
            {
                jsonObject.put("price", priceInfo.toJson());
            }
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "ShippingInfo to json failed: " + e.toString());
        }
        return jsonObject;
    }
}
