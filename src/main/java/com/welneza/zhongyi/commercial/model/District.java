package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * One entry of the server's district map (code to name). The server sends the map as
 * {"code": "name", ...}; the cache stores each entry as {"code", "name"} through toJson.
 */
public class District {
    private static final String TAG = District.class.getSimpleName();
    public String code = "";
    public String name = "";

    public District() {
    }

    public District(JSONObject obj) {
        if (obj != null) {
            try {
                code = JSONString(obj, "code");
                name = JSONString(obj, "name");
            } catch (JSONException e) {
                Logger.w(TAG, "parse district failed: " + e.toString());
            }
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("name", name);
        } catch (JSONException e) {
            Logger.w(TAG, "district to json failed: " + e.toString());
        }
        return obj;
    }

    /**
     * The value a form sends for this district: its code.
     */
    public String getFormValue() {
        return code;
    }
}
