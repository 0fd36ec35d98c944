/*
 * Stores the price of a shipping method as text: currency, price with and without tax, and the tax
 * amount. The JSON constructor and toJson use the same four keys, so an object written by toJson
 * parses back into the same fields. No arithmetic is done on the amounts here.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingPriceInfo implements Serializable
{
    private static final String TAG = ShippingPriceInfo.class.getSimpleName();

    public String currency = "";
    public String priceIncludeTax = "";
    public String priceExcludeTax = "";
    public String tax = "";

    public ShippingPriceInfo()
    {

    }

    /**
     * A null object leaves all four fields as empty strings. A failing read keeps the fields read
     * before it and leaves the rest at their defaults.
     */
    public ShippingPriceInfo(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            try
            {
                currency = Utils.JsonUtils.JSONString(jsonObject, "currency");
                priceIncludeTax = Utils.JsonUtils.JSONString(jsonObject, "incl_tax");
                priceExcludeTax = Utils.JsonUtils.JSONString(jsonObject, "excl_tax");
                tax = Utils.JsonUtils.JSONString(jsonObject, "tax");
            }
            catch (JSONException e)
            {
                Logger.w(TAG, "parse ShippingPriceInfo failed: " + e.toString());
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("currency", currency);
            jsonObject.put("incl_tax", priceIncludeTax);
            jsonObject.put("excl_tax", priceExcludeTax);
            jsonObject.put("tax", tax);
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "ShippingPriceInfo to json failed: " + e.toString());
        }
        return jsonObject;
    }
}
