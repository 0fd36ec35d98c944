/*
 * Parses five int values and two strings from a JSON object into public fields. toString prints
 * the five ints and consumeTime.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.utils.Utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartService implements Serializable {

    public final static String TAG = UserInfo.class.getSimpleName();
    public int deliveryCount;
    public int errcode;
    public int monthCompleteCount;
    public int dayCount;
    public int monthCount;
    public String consumeTime;
    public String message;

    public StartService() {
    }

    /**
     * A null object leaves the ints at 0 and consumeTime and message null, since those two have no
     * initializers. A JSONException stops at the failing key, so earlier fields keep their parsed
     * values and later ones keep their defaults.
     */
    public StartService(JSONObject object) {

        if (object != null) {
            try {
                this.deliveryCount = JsonUtils.JSONInter(object, "deliveryCount");
                this.errcode = JsonUtils.JSONInter(object, "errcode");
                this.monthCompleteCount = JsonUtils.JSONInter(object, "monthCompleteCount");
                this.dayCount = JsonUtils.JSONInter(object, "dayCount");
                this.monthCount = JsonUtils.JSONInter(object, "monthCount");
                this.consumeTime = JsonUtils.JSONString(object, "consumeTime");
                this.message = JsonUtils.JSONString(object, "message");

            } catch (JSONException e) {
            }
        }
    }

    @Override
    public String toString() {
        return "StartService{" +
                "deliveryCount='" + deliveryCount + '\'' +
                ", monthCompleteCount='" + monthCompleteCount + '\'' +
                ", dayCount='" + dayCount + '\'' +
                ", monthCount='" + monthCount + '\'' +
                ", errcode='" + errcode + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                '}';
    }
}
