/*
 * Holds the store_images value of a JSON object as a single string.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageStore implements Serializable {
    private final static String TAG = News.class.getSimpleName();
    public String store_images = "";

    public ImageStore(){
    }

    /**
     * If reading the key throws a JSONException, a warning is logged and store_images keeps its
     * empty-string default.
     */
    public ImageStore(JSONObject jsonObject){

        try {
            this.store_images = JsonUtils.JSONString(jsonObject, "store_images");

        } catch (JSONException e) {
            Logger.w(TAG, "parse news failed " + e.toString());
        }

    }
}
