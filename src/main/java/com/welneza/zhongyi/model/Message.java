/*
 * Parses a message record from JSON into display strings, plus the inherited link type and URL.
 * The label constants hold display text, and the MESSAGE_TYPE constants hold raw type codes.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.utils.Utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Linkable{
    private static final String TAG = Message.class.getSimpleName();

    public static final String LABEL_SYSTEM = "系统消息";
    public static final String LABEL_DISCOUNT = "优惠信息";
    public static final String LABEL_ACTIVITY = "活动信息";
    public static final String LABEL_SHIPPING = "快件动态";

    public static final String MESSAGE_TYPE_SYSTEM = "system";
    public static final String MESSAGE_TYPE_DISCOUNT = "activity";
    public static final String MESSAGE_TYPE_ACTIVITY = "promotion";
    public static final String MESSAGE_TYPE_SHIPPING = "package";

    public String subject = "";
    public String body = "";
    public String time = "";
    public String image = "";
    public String shipNum = "";
    public String category = "";

    public Message(){};

    /**
     * The JSON keys differ from the field names: type comes from "redirect_type", time from
     * "date_sent" and shipNum from "tracking_number". A null object leaves every field at its
     * default, with type empty and url null. A JSONException stops at the failing key, so earlier
     * fields are kept and later ones stay at their defaults.
     */
    public Message(JSONObject jsonObject){
        if(jsonObject != null){
            try {
                this.subject = JsonUtils.JSONString(jsonObject, "subject");
                this.body = JsonUtils.JSONString(jsonObject, "body");
                this.url = JsonUtils.JSONString(jsonObject, "url");
                this.type = JsonUtils.JSONString(jsonObject, "redirect_type");
                this.category = JsonUtils.JSONString(jsonObject, "category");
                this.time = JsonUtils.JSONString(jsonObject, "date_sent");
                this.image = JsonUtils.JSONString(jsonObject, "image");
                this.shipNum = JsonUtils.JSONString(jsonObject, "tracking_number");
            } catch (JSONException e) {
            }
        }
    }
}
