/*
 * Holds a user profile, parses it from JSON and writes it back with toJson using the same six
 * keys. A round trip therefore keeps name, gender, avatar, identity, birthday and cardNum. level,
 * money and technician are set by neither method. Two static helpers turn a gender code and a
 * birthday string into display text.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.utils.Utils.JsonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
    private final static String TAG = UserInfo.class.getSimpleName();

    public String gender = GenderInfo.GENDER_MALE;
    public String avatar = "";
    public String name = "";
    public String birthday = "";
    public String identity = "";
    public String cardNum = "";
    public int level = 0;
    public double money = 0;
    public Technician technician;

    public UserInfo() {
    }

    /**
     * A null object keeps the defaults: gender "M" and empty strings. A JSONException stops at the
     * failing key and leaves the fields after it unchanged.
     */
    public UserInfo(JSONObject object) {
        if (object != null) {
            try {
                name = JsonUtils.JSONString(object, "name");
                gender = JsonUtils.JSONString(object, "gender");
                avatar = JsonUtils.JSONString(object, "avatar_url");
                identity = JsonUtils.JSONString(object, "identify_number");
                birthday = JsonUtils.JSONString(object, "birthday");
                cardNum = JsonUtils.JSONString(object, "card_number");
            } catch (JSONException e) {
            }
        }
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("gender", gender);
            object.put("avatar_url", avatar);
            object.put("identify_number", identity);
            object.put("birthday", birthday);
            object.put("card_number", cardNum);
        } catch (JSONException e) {
        }
        return object;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", identity='" + identity + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Any code other than "F", including a lowercase "f", maps to "男". A null argument throws
     * NullPointerException, since equals is called on it.
     */
    public static String getDisplayGender(String gender) {
        return gender.equals(GenderInfo.GENDER_FEMALE) ? "女" : "男";
    }

    /**
     * Age counts calendar years only. The "yyyy" pattern reads the leading year digits and ignores
     * any month or day that follows, so a birth year 30 below the current year gives "30岁" even
     * before the birthday has passed. Unparseable input returns an empty string.
     */
    public static String getDisplayAgeFromBirthday(String birthDayStr) {
        String str = "";
        try {
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy");
            Date birthDay = myFmt2.parse(birthDayStr);
            Date date_end = new Date(System.currentTimeMillis());
            Calendar cd = Calendar.getInstance();

            cd.setTime(birthDay);
            int year = cd.get(Calendar.YEAR);
            cd.setTime(date_end);
            int now_year = cd.get(Calendar.YEAR);

            str = (now_year - year) + "岁";

        } catch (ParseException ex) {
        }
        return str;
    }
}
