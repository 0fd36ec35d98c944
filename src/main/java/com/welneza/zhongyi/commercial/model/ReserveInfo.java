/*
 * Holds a reservation's start and end time, note and technician, parsed from JSON and written back
 * with toJson.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

public class ReserveInfo implements Serializable {
    public String startTime;
    public String endTime;
    public String note;
    public Technician technician;

    public ReserveInfo() {
    }

    public ReserveInfo(JSONObject resObj) {
        try {
            // Read first, with org.json's getJSONObject, which throws when the key is missing. A
            // reservation without a technician therefore leaves the times and note null as well,
            // and the exception is only printed.
            technician = new Technician(resObj.getJSONObject("technician"));
            startTime = JSONString(resObj, "start_time");
            endTime = JSONString(resObj, "end_time");
            note = JSONString(resObj, "note");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("technician", technician);
            obj.put("startTime", startTime);
            obj.put("endTime", endTime);
            obj.put("note", note);
        } catch (JSONException e) {
        }
        return obj;
    }
}
