package com.welneza.zhongyi.model;

import com.welneza.zhongyi.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * An advertisement (home banners and blocks, splash, tourism and insurance banners). Its link
 * (url and redirect_type) lives in Linkable, so a tap can be routed like a message link.
 */
public class Ad extends Linkable {
    private static final String TAG = Ad.class.getSimpleName();
    public String imageUrl = "";
    public String title = "";
    public String content = "";

    public Ad() {
    }

    public Ad(JSONObject obj) {
        if (obj != null) {
            try {
                imageUrl = JSONString(obj, "image");
                title = JSONString(obj, "title");
                content = JSONString(obj, "content");
                url = JSONString(obj, "url");
                type = JSONString(obj, "redirect_type");
            } catch (JSONException e) {
                Logger.w(TAG, "parse ad failed: " + e.toString());
            }
        }
    }
}
