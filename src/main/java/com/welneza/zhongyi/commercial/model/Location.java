/*
 * Holds a geographic point with address parts, parsed from a JSON string and written back with
 * toJson. Only address, lat, lng and city cross JSON in either direction, while country, province
 * and district stay as set in code. Because toJson writes those same four keys, passing
 * toJson().toString() to the string constructor restores them.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.StringUtils.isNullOrEmpty;

public class Location implements Serializable {
    private static final long serialVersionUID = 698219081927328041L;
    public double lat = 0.0d;
    public double lng = 0.0d;
    public String address = "";
    public String city = "";
    public String district = "";
    public String province = "";
    public String country = "";

    public Location() {
    }

    /**
     * A null or empty string leaves all defaults; a parse error is printed, and fields read before
     * it keep their values.
     */
    public Location(String string) {
        try {
            if (isNullOrEmpty(string)) {
                address = "";
            } else {
                JSONObject profileobj = new JSONObject(string);
                if (profileobj.has("address")) address = profileobj.getString("address");
                if (profileobj.has("lat")) lat = profileobj.getDouble("lat");
                if (profileobj.has("lng")) lng = profileobj.getDouble("lng");
                if (profileobj.has("city")) city = profileobj.getString("city");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "Location:\n" +
                "country = " + country + "\n" +
                "province = " + province + "\n" +
                "city = " + city + "\n" +
                "district = " + district + "\n" +
                "address = " + address + "\n" +
                "lat = " + lat + "\n" +
                "lng = " + lng;
    }

    public JSONObject toJson() {
        JSONObject root = null;
        try {
            root = new JSONObject();
            // Without an address the returned object is empty, even if lat and lng are set.
            if (!isNullOrEmpty(address)) {
                root.put("address", address);
                root.put("lat", lat);
                root.put("lng", lng);
                root.put("city", city);
            }
        } catch (JSONException e) { e.printStackTrace();}
        return root;
    }
}
