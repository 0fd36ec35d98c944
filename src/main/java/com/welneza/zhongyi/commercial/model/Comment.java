package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONDouble;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * A review of a product. Read from the review lists under the keys CommentsLogic posts ("title"
 * for the text, "score" for the rating, "images" for the photos); a comment being written carries
 * its good and the photos to upload, whose keys CommentsLogic sends.
 */
public class Comment implements Serializable {
    private static final String TAG = Comment.class.getSimpleName();
    public String content = "";
    public float rating = 0;
    public String username = "";
    public String avatar = "";
    public String time = "";
    public List<Photo> photos;
    public Good good;

    public Comment() {
    }

    public Comment(JSONObject obj) {
        if (obj != null) {
            try {
                content = JSONString(obj, "title");
                rating = (float) JSONDouble(obj, "score");
                username = JSONString(obj, "username");
                avatar = JSONString(obj, "avatar_url");
                time = JSONString(obj, "date_created");
                // Each image is a URL string, wrapped in a Photo; a comment without images has an
                // empty list.
                photos = new ArrayList<>();
                if (obj.has("images")) {
                    JSONArray array = obj.getJSONArray("images");
                    for (int i = 0; i < array.length(); i++) {
                        Photo photo = new Photo();
                        photo.url = array.getString(i);
                        photos.add(photo);
                    }
                }
                if (obj.has("product")) {
                    good = new Good(obj.getJSONObject("product"));
                }
            } catch (JSONException e) {
                Logger.w(TAG, "parse comment failed: " + e.toString());
            }
        }
    }
}
