/*
 * Represents one time slot of a service day: the HH:mm text shown to the user, an availability
 * type string, and the slot time in milliseconds. The static helpers parse HH:mm strings onto the
 * epoch day in the default time zone, so their millisecond values can be compared with each other
 * but not with real timestamps. getIndex measures a time against a lazily cached 08:00 reference
 * in half-hour steps, and getStandardEndTime caches a 24:00 reference in the same way. toJson
 * writes back only the time and type keys.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTime implements Serializable
{
    private static final String TAG = ServiceTime.class.getSimpleName();

    public static final String TYPE_AVALIABLE = "available";
    public static final String TYPE_UNAVALIABLE = "unavailable";
    public static final String TYPE_ALREADY = "already";
    public static final String TYPE_OUT_OF_RANGE = "out";

    public String displayTime;
    /**
     * This default survives only when the JSON constructor is not used or fails before the type
     * key is read.
     */
    public String type = TYPE_AVALIABLE;
    public long timeMillis;

    public boolean changed = false;

    /**
     * A value of -1 means not yet computed. The getters fill these fields on first use and reuse
     * them afterwards.
     */
    private static long standardStartTime = -1;
    private static long standardEndTime = -1;

    public ServiceTime()
    {

    }

    public ServiceTime(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            try
            {
                displayTime = Utils.JsonUtils.JSONString(jsonObject, "time");
                type = Utils.JsonUtils.JSONString(jsonObject, "type");
                // timeMillis is derived from the displayed text rather than read from JSON. It is
                // 0 when the text does not parse as HH:mm, and it is rebuilt this way whenever
                // toJson output is parsed again.
                timeMillis = getTimeMillis(displayTime);
            }
            catch (JSONException e)
            {
                Logger.w(TAG, "parse service time failed: " + e.toString());
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("time", displayTime);
            jsonObject.put("type", type);
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "service time to json failed: " + e.toString());
        }
        return jsonObject;
    }

    public static long getTimeMillis(String time)
    {
        long millis = 0;
        try
        {
            // Parsing only hours and minutes places the time on the epoch day, so the result is
            // the time of day in ms, shifted by the zone's offset from UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date timeDate = sdf.parse(time);
            millis = timeDate.getTime();
        }
        catch (ParseException e)
        {
            Logger.w(TAG, "getTimeMillisException " + e.toString());
        }
        return millis;
    }

    /**
     * 获取和第一个元素之间离了几个时间段 从8点起 每半小时一个时间点
     */
    public static int getIndex(String timeString)
    {
        int index = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Half an hour is 1,800,000 ms. For example, 09:30 is 90 minutes after 08:00, so 5,400,000
        // / 1,800,000 gives index 3; 08:15 truncates to 0, and 07:30 gives -1.
        long timeOffset = 1000 * 60 * 60 / 2;
        try
        {
            Date rangeStart = sdf.parse(timeString);
            index = (int) ((rangeStart.getTime() - getStandardStartTime()) / timeOffset);
        }
        catch (ParseException e)
        {
            // An unparsable string returns index 0, the same index as 08:00 itself.
            Logger.w(TAG, "getIndexException " + e.toString());
        }
        return index;
    }

    /**
     * 获取标准的开始时间
     */
    public static long getStandardStartTime()
    {
        // The reference is parsed with the same HH:mm pattern and zone as getIndex and
        // getTimeMillis, so differences between these values are exact minute counts.
        if (standardStartTime == -1)
        {
            Date dtStart = null;
            try
            {
                dtStart = new SimpleDateFormat("HH:mm").parse("08:00");
            }
            catch (ParseException e)
            {
                Logger.w(TAG, "getStandardStartTime failed");
            }
            standardStartTime = dtStart.getTime(); // 开始时间
        }
        return standardStartTime;
    }

    /**
     * 获取标准的结束时间
     */
    public static long getStandardEndTime()
    {
        if (standardEndTime == -1)
        {
            Date dtStart = null;
            try
            {
                // Default SimpleDateFormat parsing is lenient, so hour 24 rolls over to midnight
                // of the next day, 16 hours after the 08:00 start.
                dtStart = new SimpleDateFormat("HH:mm").parse("24:00");
            }
            catch (ParseException e)
            {
                Logger.w(TAG, "getStandardEndTime failed");
            }
            standardEndTime = dtStart.getTime(); // 结束时间
        }
        return standardEndTime;
    }

    @Override
    public String toString()
    {
        return "ServiceTime{" +
                "displayTime='" + displayTime + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
