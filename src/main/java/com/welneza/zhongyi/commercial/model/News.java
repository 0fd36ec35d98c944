/*
 * Represents a news entry parsed from server JSON, with a helper that picks which timestamp to
 * show.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Linkable;
import com.welneza.zhongyi.utils.Utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;
import static com.welneza.zhongyi.utils.Utils.StringUtils.isNullOrEmpty;

public class News extends Linkable {
    private static final String TAG = News.class.getSimpleName();
    public String title = "";
    public String image = "";
    public String content = "";
    public String time = "";
    public String created = "";
    public boolean readed = false;

    public News() {
    }

    public News(JSONObject obj) {
        if (obj != null) {
            try {
                title = JSONString(obj, "title");
                // url and type are fields inherited from the parent class; type is taken from the
                // redirect_type key.
                url = JSONString(obj, "url");
                image = JSONString(obj, "image");
                type = JSONString(obj, "redirect_type");
                content = JSONString(obj, "content");
                time = JSONString(obj, "updated");
                created = JSONString(obj, "created");
            } catch (JSONException e) {
                // A failed read is logged and stops parsing, so later fields keep their
                // empty-string defaults.
                Logger.w(TAG, "parse news failed " + e.toString());
            }
        }
    }

    /**
     * Prefers updated, then created, formatted by TimeUtils, and returns "" when both are null or
     * empty. news must be non-null.
     */
    public static String getDisplayTime(News news) {
        return !isNullOrEmpty(news.time) ? TimeUtils.getDisplayTime(news.time)
                : !isNullOrEmpty(news.created) ? TimeUtils.getDisplayTime(news.created) : "";
    }
}
