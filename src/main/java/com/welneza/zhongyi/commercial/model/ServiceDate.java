/*
 * Models one bookable day parsed from a JSON object that holds a yyyy-MM-dd date and an array of
 * time slots, each turned into a ServiceTime. The constructor stores the raw date in fullDate and
 * then derives three display strings from it through the static helpers: an MM-dd short date, a
 * weekday label, and a today/tomorrow/day-after label. When the day is further out, the short date
 * is used as the label instead. Each helper returns an empty string when the date cannot be
 * parsed.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDate implements Serializable
{
    private static final String TAG = ServiceDate.class.getSimpleName();
    public String date;
    /**
     * Stays null when the JSON times array is empty or missing.
     */
    public List<ServiceTime> times;
    public String display;
    public String week;
    public String fullDate = "";

    public ServiceDate()
    {
    }

    public ServiceDate(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            try
            {
                // fullDate is set first so it survives when getJSONArray throws on a missing or
                // non-array times key. In that case date, week and display stay null.
                fullDate = Utils.JsonUtils.JSONString(jsonObject, "date");
                JSONArray array = jsonObject.getJSONArray("times");
                if (array != null && array.length() > 0)
                {
                    int len = array.length();
                    // The list is created only for a non-empty array, so an empty array leaves
                    // times null rather than an empty list.
                    times = new ArrayList<>();
                    for (int i = 0; i < len; i++)
                    {
                        times.add(new ServiceTime(array.getJSONObject(i)));
                    }
                }
                date = getShortDateFromFullDate(fullDate);
                week = getWeekFromFullDate(fullDate);
                display = getDisplayNear3daysFromFullDate(fullDate);
                // Outside the three-day window the label is empty, so the MM-dd short date is
                // shown instead.
                if (Utils.StringUtils.isNullOrEmpty(display))
                {
                    display = date;
                }
            }
            catch (JSONException e)
            {
                Logger.w(TAG, "parse service date failed: " + e.toString());
            }
        }
    }

    public static String getShortDateFromFullDate(String yearDate)
    {
        String shortDate = "";
        try
        {
            // Parses the full year-month-day text and reformats it without the year. A new pair of
            // formatters is built on every call.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
            Date date = sdf1.parse(yearDate);
            shortDate = sdf2.format(date);
        }
        catch (ParseException e)
        {
            Logger.w(TAG, "getShortDateFromFullDate failed: " + e.toString());
        }
        return shortDate;
    }

    public static String getWeekFromFullDate(String yearDate)
    {
        String weekString = "";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(yearDate);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; turning that number
            // into text is left to getWeekString.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            weekString = Utils.AppUtil.getWeekString(week);
        }
        catch (ParseException e)
        {
            Logger.w(TAG, "getWeekFromFullDate failed: " + e.toString());
        }
        return weekString;
    }

    public static String getDisplayNear3daysFromFullDate(String yearDate)
    {
        String display = "";
        try
        {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf1.parse(yearDate);
            Date now = new Date(System.currentTimeMillis());

            // Formatting now and parsing it back drops the time of day and yields local midnight
            // today, so the difference below is measured between two midnights.
            String simpleString = sdf1.format(now);
            Date simpleDate = sdf1.parse(simpleString);

            long disstance = date.getTime() - simpleDate.getTime() ;
            // Integer division by 86,400,000 ms truncates. For example, 172,800,000 ms gives 2 and
            // the label 后天, while a date before today gives a negative count and no label.
            int day = (int) (disstance / 1000 / 60 / 60 / 24);
            if (day == 0)
            {
                display = "今天";
            }
            else if (day == 1)
            {
                display = "明天";
            }
            else if (day == 2)
            {
                display = "后天";
            }
        }
        catch (ParseException e)
        {
            Logger.w(TAG, "getDisplayFromFullDate failed: " + e.toString());
        }
        return display;
    }

    @Override
    public String toString()
    {
        return "ServiceDate{" +
                "date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", display='" + display + '\'' +
                '}';
    }
}
