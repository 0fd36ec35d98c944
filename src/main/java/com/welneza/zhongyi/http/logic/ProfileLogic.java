/*
 * Sends profile, health-record, member and upload-token requests through the shared Transaction,
 * using one action code per method. Each method builds a HashMap of fields, calls send once, logs
 * a warning on failure and then passes the result to the caller's HttpCallback. getQiniuToken also
 * parses the JSON response in onSuccess and stores a QiniuTokens object in the shared
 * InitManager.uploadToken field before it notifies the listener. The single instance is created
 * lazily in getInstance, and its Transaction is fetched once in the constructor.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.QiniuTokens;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLogic {
    private static final String TAG = ProfileLogic.class.getSimpleName();

    /**
     * Set once by the private constructor and used by every request method below.
     */
    private Transaction mHttpTransaction;

    /**
     * Null until the first getInstance call; the same object is returned afterwards.
     */
    private static ProfileLogic _instance;

    public static ProfileLogic getInstance() {
        if (_instance == null) {
            _instance = new ProfileLogic();
        }

        return _instance;
    }

    private ProfileLogic() {
        mHttpTransaction = Transaction.getInstance();
    }

    /**
     * Builds a partial update: each of the five fields is added only when it is non-null and
     * non-empty, so callers pass null for fields they leave unchanged. Example: only name "A"
     * yields {name=A}, and all nulls still send an empty map. Two keys differ from the parameter
     * names: avatar maps to avatar_url and identity maps to identify_number.
     */
    public void updateProfile(String avatar, String name, String birthday, String gender, String identity, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        if (!Utils.StringUtils.isNullOrEmpty(name)) {
            data.put("name", name);
        }

        if (!Utils.StringUtils.isNullOrEmpty(avatar)) {
            data.put("avatar_url", avatar);
        }

        if (!Utils.StringUtils.isNullOrEmpty(gender)) {
            data.put("gender", gender);
        }

        if (!Utils.StringUtils.isNullOrEmpty(identity)) {
            data.put("identify_number", identity);
        }

        if (!Utils.StringUtils.isNullOrEmpty(birthday)) {
            data.put("birthday", birthday);
        }

        mHttpTransaction.send(-2147482645, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    /**
     * Takes no inputs, so the request carries an empty map and the profile comes back raw in
     * respInfo.
     */
    public void getProfileProfile(final HttpCallback listener) {

        Map<String, Object> data = new HashMap<String, Object>();

        mHttpTransaction.send(-2147482644, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int responseCode, String respInfo,
                                  Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, responseCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "login failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }


            }
        });
    }

    public void getQiniuToken(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        mHttpTransaction.send(-2147482643, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int respCode, String respInfo, Map<String, Object> sendData) {

                // Parsing runs before the listener is called, so a listener that reads
                // InitManager.uploadToken in onSuccess sees the new tokens whenever parsing
                // succeeded.
                try {
                    JSONObject tokenObj = new JSONObject(respInfo);
                    QiniuTokens tokens = new QiniuTokens();

                    // getJSONObject throws JSONException when the public or private member is
                    // missing or is not an object, and control then jumps to the catch below.
                    JSONObject publicInfo = tokenObj.getJSONObject("public");
                    String publicToken = Utils.JsonUtils.JSONString(publicInfo, "token");
                    long publicExpires = Utils.JsonUtils.JSONLong(publicInfo, "deadline");

                    JSONObject privateInfo = tokenObj.getJSONObject("private");
                    String privateToken = Utils.JsonUtils.JSONString(privateInfo, "token");
                    long privateExpires = Utils.JsonUtils.JSONLong(privateInfo, "deadline");

                    tokens.privateExpire = privateExpires;
                    tokens.publicExpire = publicExpires;
                    tokens.privateToken = privateToken;
                    tokens.publicToken = publicToken;
                    // Assigned only after both objects have been read, so a JSONException at any
                    // earlier step leaves the previous uploadToken in place.
                    InitManager.getInstance().uploadToken = tokens;
                } catch (JSONException e) {
                    Logger.w(TAG, "get Qiniu token failed");
                }

                // Reached whether or not parsing succeeded: a malformed body is only logged, and
                // the listener still gets onSuccess with the raw respInfo.
                if (listener != null) {
                    listener.onSuccess(requestAction, respCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "getQiniuToken failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * On success this runs the same public and private token parsing as getQiniuToken, so a
     * response with that shape replaces InitManager.uploadToken before the listener is told.
     */
    public void getMemmberInfo(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        mHttpTransaction.send(-2147482584, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int respCode, String respInfo, Map<String, Object> sendData) {

                try {
                    JSONObject tokenObj = new JSONObject(respInfo);
                    QiniuTokens tokens = new QiniuTokens();

                    JSONObject publicInfo = tokenObj.getJSONObject("public");
                    String publicToken = Utils.JsonUtils.JSONString(publicInfo, "token");
                    long publicExpires = Utils.JsonUtils.JSONLong(publicInfo, "deadline");

                    JSONObject privateInfo = tokenObj.getJSONObject("private");
                    String privateToken = Utils.JsonUtils.JSONString(privateInfo, "token");
                    long privateExpires = Utils.JsonUtils.JSONLong(privateInfo, "deadline");

                    tokens.privateExpire = privateExpires;
                    tokens.publicExpire = publicExpires;
                    tokens.privateToken = privateToken;
                    tokens.publicToken = publicToken;
                    InitManager.getInstance().uploadToken = tokens;
                } catch (JSONException e) {
                    Logger.w(TAG, "get Qiniu token failed");
                }

                if (listener != null) {
                    listener.onSuccess(requestAction, respCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "getQiniuToken failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * All eleven values are put unconditionally, nulls included, unlike the skip-empty rule in
     * updateProfile. Several keys are renamed from their parameters: smoke becomes smoking,
     * smokeDuration becomes smoked_years, smokePerDay becomes smoking_per_day, eat becomes
     * diet_regular and sleep becomes sleeping_regular.
     */
    public void addHealthProfile(String height, String weight, String marriage, String smoke,
                                 String smokeDuration, String smokePerDay, String drink,
                                 String eat, String sleep, String urine, String longTimeMedicine,
                                 final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("height", height);
        data.put("weight", weight);
        data.put("marriage", marriage);
        data.put("smoking", smoke);
        data.put("smoked_years", smokeDuration);
        data.put("smoking_per_day", smokePerDay);
        data.put("drinking", drink);
        data.put("diet_regular", eat);
        data.put("sleeping_regular", sleep);
        data.put("urine_regular", urine);
        data.put("long_time_medicine", longTimeMedicine);

        // Values stay strings here, with no numeric parsing or validation of height, weight or the
        // counts before sending.
        mHttpTransaction.send(-2147482559, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int respCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, respCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "getQiniuToken failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * Sends an empty map, and the record comes back raw in respInfo with no parsing in this class.
     */
    public void getHealthProfile(final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        mHttpTransaction.send(-2147482560, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int respCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, respCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "getQiniuToken failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }

    /**
     * The phone number goes under liandaReplaceParams without a null or empty check, so a null
     * phone is sent as a null value.
     */
    public void getProfileByPhone(String phone, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaReplaceParams", phone);

        mHttpTransaction.send(-2147482555, data, new HttpCallback() {

            @Override
            public void onSuccess(int requestAction, int respCode, String respInfo, Map<String, Object> sendData) {

                if (listener != null) {
                    listener.onSuccess(requestAction, respCode, respInfo, sendData);
                }
            }

            @Override
            public void onFail(int requestAction, int error, String errorMsg, Map<String, Object> sendData) {

                Logger.w(TAG, "getQiniuToken failed: " + error + " " + errorMsg);

                if (listener != null) {
                    listener.onFail(requestAction, error, errorMsg, sendData);
                }
            }
        });
    }
}
