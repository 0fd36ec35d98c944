package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * A product, partner, technician or quick-reservation category. Passed between screens as a
 * Serializable extra and cached as JSON by CacheUtils through toJson.
 */
public class Category implements Serializable {
    private static final String TAG = Category.class.getSimpleName();
    public int id = -1;
    public String name = "";
    public String image = "";
    public String desc = "";

    public Category() {
    }

    public Category(JSONObject obj) {
        if (obj != null) {
            try {
                id = JSONInter(obj, "id");
                name = JSONString(obj, "name");
                image = JSONString(obj, "image");
                desc = JSONString(obj, "description");
            } catch (JSONException e) {
                Logger.w(TAG, "parse category failed: " + e.toString());
            }
        }
    }

    /**
     * Writes the keys the constructor reads, so a cached category reads back the same.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("image", image);
            obj.put("description", desc);
        } catch (JSONException e) {
            Logger.w(TAG, "category to json failed: " + e.toString());
        }
        return obj;
    }
}
