package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONBoolean;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

/**
 * A shipping address. The keys are those AddressLogic sends: the district the user picked travels
 * as text in "Extended01" ("district" always carries the fixed value 72), so it is read back from
 * there. url is the address's own URL, used to update and delete it.
 */
public class Address implements Serializable {
    private static final String TAG = Address.class.getSimpleName();
    public int id = -1;
    public String url = "";
    public String receiver = "";
    public String district = "";
    public String address = "";
    public String mobile = "";
    public boolean isDefault = false;

    public Address() {
    }

    public Address(JSONObject obj) {
        if (obj != null) {
            try {
                id = JSONInter(obj, "id");
                url = JSONString(obj, "url");
                receiver = JSONString(obj, "receiver");
                district = JSONString(obj, "Extended01");
                address = JSONString(obj, "address");
                mobile = JSONString(obj, "phone_number");
                isDefault = JSONBoolean(obj, "is_default_for_shipping");
            } catch (JSONException e) {
                Logger.w(TAG, "parse address failed: " + e.toString());
            }
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("url", url);
            obj.put("receiver", receiver);
            obj.put("Extended01", district);
            obj.put("address", address);
            obj.put("phone_number", mobile);
            obj.put("is_default_for_shipping", isDefault);
        } catch (JSONException e) {
            Logger.w(TAG, "address to json failed: " + e.toString());
        }
        return obj;
    }
}
