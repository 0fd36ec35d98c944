/*
 * Holds one technician record parsed from a server JSON object and can turn it back into JSON
 * under the same keys. The JSON constructor fills the fields, builds a nested Shop from
 * partner_info when present, and then registers phone, name and avatar with ChatProfileMgr keyed
 * by phone. The no-argument constructor keeps the field defaults and registers nothing. getTitle
 * and getDisplayShop derive display text from level and shop.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.im.mgrs.ChatProfileMgr;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Technician implements Serializable {
    private static final String TAG = Technician.class.getSimpleName();

    /**
     * Possible values for type. The field starts as TYPE_AVALIABLE, and the JSON constructor
     * replaces it with whatever the type key yields.
     */
    public static final String TYPE_AVALIABLE = "available";
    public static final String TYPE_UNAVALIABLE = "unavailable";

    public String url = "";
    public int id;
    public String name = "";
    public String avatar = "";
    public String feature = "";
    public String businessCircle = "";
    public int level = 1;
    public int cmtCount = 0;
    public int saleCount = 0;
    /**
     * favourited and favouriteUrl take part in neither JSON conversion, so parsing leaves their
     * defaults and toJson drops them.
     */
    public boolean favourited = false;
    public String phone = "",
                  favouriteUrl = "";
    public String applyStatus = "";
    public String type = TYPE_AVALIABLE;
    /**
     * Stays null unless the JSON had a partner_info object. Serializing a Technician also
     * serializes this Shop, so Shop must be Serializable too.
     */
    public Shop shop;

    public Technician() {
    }

    /**
     * A null object leaves every field at its default. Keys are read in order, so on a
     * JSONException (such as partner_info present but not an object) the fields already set keep
     * their parsed values. The later fields keep their defaults, the error is only logged, and
     * cacheTechInfo is skipped.
     */
    public Technician(JSONObject obj) {
        if(obj != null) {
            try {
                this.url = Utils.JsonUtils.JSONString(obj, "url");
                this.id = Utils.JsonUtils.JSONInter(obj, "id");
                this.name = Utils.JsonUtils.JSONString(obj, "name");
                this.avatar = Utils.JsonUtils.JSONString(obj, "avatar_url");
                this.feature = Utils.JsonUtils.JSONString(obj, "feature");
                this.phone = Utils.JsonUtils.JSONString(obj, "phone_number");
                this.type = Utils.JsonUtils.JSONString(obj, "type");
                this.businessCircle = Utils.JsonUtils.JSONString(obj, "business_circle");
                this.saleCount = Utils.JsonUtils.JSONInter(obj, "sales_count");
                this.cmtCount = Utils.JsonUtils.JSONInter(obj, "reviews_count");
                this.saleCount = Utils.JsonUtils.JSONInter(obj, "sales_count");
                this.level = Utils.JsonUtils.JSONInter(obj, "level");
                this.applyStatus = Utils.JsonUtils.JSONString(obj, "status");
                if(obj.has("partner_info")) {
                    JSONObject shopObj = obj.getJSONObject("partner_info");
                    if(shopObj != null) {
                        this.shop = new Shop(shopObj);
                    }
                }

                cacheTechInfo();

            } catch (JSONException e) {
                Logger.w(TAG, "failed to parse good from json "+e.toString());
            }
        }
    }

    /**
     * Runs last in parsing so that name and avatar are already set; the phone number serves as
     * both the map key and the identity.
     */
    private void cacheTechInfo() {
        UserInfo info = new UserInfo();
        info.identity = phone;
        info.avatar = avatar;
        info.name = name;

        ChatProfileMgr.getInstance().addUser(phone, info);
    }

    /**
     * 转成JSON
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", url);
            obj.put("id", id);
            obj.put("name", name);
            obj.put("avatar_url", avatar);
            obj.put("level", level);
            obj.put("feature", feature);
            obj.put("business_circle", businessCircle);
            obj.put("sales_count", saleCount);
            obj.put("reviews_count", cmtCount);
            obj.put("phone_number", phone);
            obj.put("status", applyStatus);
            obj.put("type", type);

            if(shop != null) {
                obj.put("partner_info", shop.toJson());
            }
        } catch (JSONException e) {
            Logger.w(TAG, "good to json failed "+e.toString());
        }
        return obj;
    }

    public String getDisplayShop() {
        return shop != null ? shop.name : "";
    }

    /**
     * Maps level 1 to 5 to rank labels; for example, level 3 gives 高级. Any other level, such as 0
     * or 6, matches no case and yields an empty string.
     */
    public String getTitle() {
        String title = "";
        switch (level) {
            case 1:
                title = "初级";
                break;
            case 2:
                title = "中级";
                break;
            case 3:
                title = "高级";
                break;
            case 4:
                title = "特级";
                break;
            case 5:
                title = "专家";
                break;
        }
        return title;
    }
}
