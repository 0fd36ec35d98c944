/*
 * Models a shop as sent in JSON: basic details, operational data such as rating and distance, an
 * optional location, and image URLs wrapped in Photo objects. The JSON constructor reads all of
 * these. When both the shop's coordinates and the app's current location in InitManager are known,
 * it replaces the distance with one computed by the Baidu map DistanceUtil. toJson writes most
 * fields back under the same keys, with coordinates as strings, so its output can be given to the
 * constructor again. getDisplayImage picks the first image or a bundled drawable.
 */
package com.welneza.zhongyi.commercial.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop implements Serializable
{
    /**
     * These are the possible values of applyStatus as read from the status key.
     */
    public static final String APPLY_STATUS_FAIL = "decline"; // 申请失败
    public static final String APPLY_STATUS_SUCCESS = "active"; // 申请通过
    public static final String APPLY_STATUS_IN_PROGRESS = "in-review"; // 申请中

    private static final String TAG = Shop.class.getSimpleName();
    // 基本信息
    public int id = -1;
    public String url;
    public String name;
    public String category;
    public String district;
    public String address;
    public String mobile;
    public List<Photo> displayImages;
    public String promotion;
    public String desc;
    public String openTime;
    public String reserve;
    public String environment;
    public int salePerMonth;
    public String serviceMobile = "";
    // 运营信息
    public int rating = 0;
    /**
     * This is the server's value unless the constructor computes a local distance.
     */
    public double distance = 0;
    public boolean isFavourite = false;
    public boolean isSelfOper = false;
    /**
     * Stays null when the JSON has no status key.
     */
    public String applyStatus;

    public String favouriteUrl = "";

    public List<Good> goods;

    public Location loc;

    public Shop()
    {
    }

    /**
     * The whole parse is one try block, so a read that throws skips every later step. Fields after
     * it keep their defaults, and displayImages may stay null.
     */
    public Shop(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            try
            {
                // 解析基本信息
                id = Utils.JsonUtils.JSONInter(jsonObject, "id");
                url = Utils.JsonUtils.JSONString(jsonObject, "url");
                name = Utils.JsonUtils.JSONString(jsonObject, "name");
                category = Utils.JsonUtils.JSONString(jsonObject, "category");
                district = Utils.JsonUtils.JSONString(jsonObject, "district");
                address = Utils.JsonUtils.JSONString(jsonObject, "address");
                mobile = Utils.JsonUtils.JSONString(jsonObject, "phone_number");
                promotion = Utils.JsonUtils.JSONString(jsonObject, "promotion");
                desc = Utils.JsonUtils.JSONString(jsonObject, "description");
                openTime = Utils.JsonUtils.JSONString(jsonObject, "opening_hours");
                reserve = Utils.JsonUtils.JSONString(jsonObject, "appointment");
                environment = Utils.JsonUtils.JSONString(jsonObject, "environment");
                salePerMonth = Utils.JsonUtils.JSONInter(jsonObject, "sales_per_month");
                serviceMobile = Utils.JsonUtils.JSONString(jsonObject, "linked_user_phone_number");

                // 解析运营信息
                rating = Utils.JsonUtils.JSONInter(jsonObject, "rating");
                distance = Utils.JsonUtils.JSONDouble(jsonObject, "distance");
                isSelfOper = Utils.JsonUtils.JSONBoolean(jsonObject, "proprietary");

                // The has() check keeps applyStatus null when the key is absent.
                if (jsonObject.has("status"))
                {
                    applyStatus = Utils.JsonUtils.JSONString(jsonObject, "status");
                }

                // 解析坐标信息
                if (jsonObject.has("longitude") && jsonObject.has("latitude"))
                {
                    String lngStr = Utils.JsonUtils.JSONString(jsonObject, "longitude");
                    String latStr = Utils.JsonUtils.JSONString(jsonObject, "latitude");
                    if (!Utils.StringUtils.isNullOrEmpty(lngStr) && !Utils.StringUtils.isNullOrEmpty(latStr))
                    {
                        loc = new Location();
                        loc.lat = Double.parseDouble(latStr);
                        loc.lng = Double.parseDouble(lngStr);
                        // The server distance is kept unless InitManager already holds the user's
                        // location. LatLng takes latitude first, then longitude.
                        if (InitManager.getInstance().loc != null)
                        {
                            distance = DistanceUtil.getDistance(
                                    new LatLng(InitManager.getInstance().loc.lat, InitManager.getInstance().loc.lng),
                                    new LatLng(loc.lat, loc.lng));
                        }
                    }
                }

                // The list is created before the image check, so a parsed shop without a
                // store_images key still has an empty, non-null list.
                displayImages = new ArrayList<>();
                // 解析图片信息
                if (jsonObject.has("store_images"))
                {
                    JSONArray imgArray = jsonObject.getJSONArray("store_images");
                    if (imgArray != null && imgArray.length() > 0)
                    {
                        int len = imgArray.length();
                        for (int i = 0; i < len; i++)
                        {
                            Photo photo = new Photo();
                            // Each array entry is a plain URL string, and only the url of the
                            // Photo is set.
                            photo.url = imgArray.getString(i);
                            displayImages.add(photo);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                Logger.w(TAG, "parse " + TAG + " exception: " + e.toString());
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("id", id);
            jsonObject.put("url", url);
            jsonObject.put("name", name);
            jsonObject.put("category", category);
            jsonObject.put("district", district);
            jsonObject.put("address", address);
            jsonObject.put("phone_number", mobile);
            jsonObject.put("promotion", promotion);
            jsonObject.put("description", desc);
            jsonObject.put("opening_hours", openTime);
            jsonObject.put("appointment", reserve);
            jsonObject.put("environment", environment);
            jsonObject.put("sales_per_month", salePerMonth);
            jsonObject.put("linked_user_phone_number", serviceMobile);
            jsonObject.put("rating", rating);
            jsonObject.put("distance", distance);
            jsonObject.put("proprietary", isSelfOper);

            if (loc != null)
            {
                // Coordinates are written as strings to match the string reads in the constructor,
                // so a round trip rebuilds loc.
                jsonObject.put("longitude", "" + loc.lng);
                jsonObject.put("latitude", "" + loc.lat);
            }

            // A null or empty image list writes no store_images key, which the constructor reads
            // back as an empty list.
            if (displayImages != null && displayImages.size() > 0)
            {
                JSONArray array = new JSONArray();
                for (int i = 0; i < displayImages.size(); i++)
                {
                    array.put(displayImages.get(i).url);
                }
                jsonObject.put("store_images", array);
            }
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "shop to json failed : " + e.toString());
        }
        return jsonObject;
    }

    public String getDisplayImage()
    {
        return displayImages != null && displayImages.size() > 0 ? displayImages.get(0).url : "drawable://2130837902";
    }

    @Override
    public String toString()
    {
        return "Shop{" +
                "address='" + address + '\'' +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", district='" + district + '\'' +
                ", mobile='" + mobile + '\'' +
                ", displayImages=" + displayImages +
                ", promotion='" + promotion + '\'' +
                ", desc='" + desc + '\'' +
                ", openTime='" + openTime + '\'' +
                ", reserve='" + reserve + '\'' +
                ", environment='" + environment + '\'' +
                ", salePerMonth=" + salePerMonth +
                ", loc=" + loc +
                ", rating=" + rating +
                ", distance=" + distance +
                ", isFavourite=" + isFavourite +
                ", isSelfOper=" + isSelfOper +
                '}';
    }
}
