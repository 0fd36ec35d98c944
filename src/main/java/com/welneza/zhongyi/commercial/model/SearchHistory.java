/*
 * Holds one search-history entry (an id, the searched name, and whether it was a shop or a good)
 * and converts it to and from a JSONObject with the same three keys, so the output of toJson() can
 * be passed back to the JSON constructor to rebuild the entry.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.activities.SearchActivity;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistory implements Serializable
{
    private static final String TAG = SearchActivity.class.getSimpleName();

    public static final int TYPE_SHOP = 0;
    public static final int TYPE_GOOD = 1;

    public int id = -1;
    public String name = "";
    public int type = TYPE_GOOD;

    public SearchHistory()
    {
    }

    /**
     * Fields are read in the order id, name, type. If a read throws, the exception is logged and
     * the remaining fields keep their defaults, so a failure on name leaves type at TYPE_GOOD.
     */
    public SearchHistory(JSONObject jsonObject)
    {
        try
        {
            // 解析基本信息
            id = Utils.JsonUtils.JSONInter(jsonObject, "id");
            name = Utils.JsonUtils.JSONString(jsonObject, "name");
            type = Utils.JsonUtils.JSONInter(jsonObject, "type");
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "parse failed " + e.toString());
        }
    }

    /**
     * Never returns null: a failed put is only logged, and the partly filled object is returned.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("type", type);
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "failed " + e.toString());
        }
        return jsonObject;
    }
}
