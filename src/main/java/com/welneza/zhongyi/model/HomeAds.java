/*
 * Builds three lists from a JSON object keyed "top", "middle" and "bottom", filling topAds,
 * middles and bannerAds in that order. Each entry of a present, non-empty array becomes one
 * element. A missing key or an empty array leaves its list null, so callers must check for null
 * rather than for emptiness.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAds implements Serializable {
    private final static String TAG = HomeAds.class.getSimpleName();
    public List<Ad> topAds;
    public List<Ad> middles;
    public List<Ad> bannerAds;

    public HomeAds() {
    }

    /**
     * A null object leaves all three lists null. A JSONException, such as a key whose value is not
     * an array, ends parsing there: lists earlier in the order are kept and later ones stay null.
     */
    public HomeAds(JSONObject object) {
        if (object != null) {
            try {
                if (object.has("top")){
                    JSONArray array = object.getJSONArray("top");
                    if(array != null && array.length() > 0){
                     topAds = new ArrayList<Ad>();
                    for (int i = 0; i < array.length(); i++) {
                        topAds.add(new Ad(array.getJSONObject(i)));
                    }
                   }
                }

            if (object.has("middle")){
                JSONArray array = object.getJSONArray("middle");
                if(array != null && array.length() > 0){
                    middles = new ArrayList<Ad>();
                    for (int i = 0; i < array.length(); i++) {
                        middles.add(new Ad(array.getJSONObject(i)));
                    }
                }
            }

            if (object.has("bottom")){
                JSONArray array = object.getJSONArray("bottom");
                if(array != null && array.length() > 0){
                    bannerAds = new ArrayList<Ad>();
                    for (int i = 0; i < array.length(); i++) {
                        bannerAds.add(new Ad(array.getJSONObject(i)));
                    }
                }
            }
            } catch (JSONException e) {
            }
        }
    }
}
