/*
 * Parses a store record from JSON into string fields and a list of image URLs, and picks the image
 * to show for it. The constructor fills both its own url and the inherited Linkable url.
 * getDisplayImage reads the images list that the constructor built.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOffice extends Linkable{
    private final static String TAG = News.class.getSimpleName();
    public JSONArray jsonArray;

    public String active= "";
    public String url= "";
    public String id= "";
    public String name= "";
    public String category= "";
    public String sales_per_month ="";
    public String district= "";
    public String address= "";
    public String store_images;
    public String phone_number = "";
    public List<String> images;

    public HomeOffice(JSONObject jsonObject){
        if(jsonObject != null){
            try {
                // HomeOffice declares its own url field, which hides Linkable.url, so both are
                // assigned here. Without this, code holding the object as a Linkable would see
                // null.
                super.url = this.url = JsonUtils.JSONString(jsonObject, "url");
                this.id = JsonUtils.JSONString(jsonObject, "id");
                this.name = JsonUtils.JSONString(jsonObject, "name");
                this.category = JsonUtils.JSONString(jsonObject, "category");
                this.sales_per_month = JsonUtils.JSONString(jsonObject, "sales_per_month");
                this.district = JsonUtils.JSONString(jsonObject, "district");
                this.address = JsonUtils.JSONString(jsonObject, "address");
                this.phone_number = JsonUtils.JSONString(jsonObject, "phone_number");
                this.active = JsonUtils.JSONString(jsonObject, "active");

                // images is created as soon as the key exists, so an empty array yields an empty
                // list rather than null.
                if (jsonObject.has("store_images")){
                    images = new ArrayList<String>();
                    JSONArray imageArray = jsonObject.getJSONArray("store_images");
                    if (imageArray != null && imageArray != null && imageArray.length() > 0) {
                        for (int j = 0; j < imageArray.length(); j++) {
                            images.add(imageArray.getString(j));
                        }
                    }
                }

            } catch (JSONException e) {
                // Fields read before the failing key keep their parsed values, and later ones keep
                // their empty-string defaults.
                Logger.w(TAG, "parse news failed " + e.toString());
            }
        }
    }

    /**
     * Returns the first image, or a fixed drawable URI when images is null or empty.
     */
    public String getDisplayImage() {
        if (this.images != null && images.size() > 0) {
            return images.get(0);
        }
        else
            return "drawable://2130837902";
    }
}
