/*
 * Bridges profile-related HTTP calls on the ProfileLogic singleton to one
 * SimpleSuccessFailListener. Each public method starts one request with an HttpCallback whose
 * onSuccess and onFail both end in editView.onCompleted, passing the action, a success flag, an
 * optional data object, a message and the echoed sendData. Profile responses are parsed into
 * UserInfo and pushed into the InitManager and ChatProfileMgr singletons before the listener is
 * told. Member info is parsed and cached in CacheUtils first as well, so a listener reading those
 * stores on success already sees the new values.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.commercial.model.MemberInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.ProfileLogic;
import com.welneza.zhongyi.im.mgrs.ChatProfileMgr;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter {
    private static final String TAG = ProfilePresenter.class.getSimpleName();

    /**
     * Receives every result. It is set once in the constructor and may be null; when it is, every
     * method except updateProfile skips the notification.
     */
    SimpleSuccessFailListener editView;

    public ProfilePresenter(SimpleSuccessFailListener editView) {
        this.editView = editView;
    }

    /**
     * Sends the edited fields, then treats the response body as the updated user: it becomes the
     * current user in InitManager and is cached in ChatProfileMgr. Unlike the other methods, both
     * callbacks use editView without a null check, so a non-null listener is required here.
     */
    public void updateProfile(String uri, String name, String birthday, String sex, String selfIntroduction) {
        ProfileLogic.getInstance().updateProfile(uri, name, birthday, sex, selfIntroduction, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // A body that is not a JSON object throws JSONException and is reported as a
                    // failure with a fixed message instead of escaping; only JSONException is
                    // caught.
                    JSONObject json = new JSONObject(respString);
                    UserInfo user = new UserInfo(json);
                    InitManager.getInstance().setUser(user);
                    // The key is the mobile InitManager already holds, not a parameter, so this
                    // entry belongs to the logged-in user.
                    ChatProfileMgr.getInstance().addUser(InitManager.getInstance().getMobile(), user);
                    editView.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    editView.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // A failed request forwards the HTTP layer's message unchanged; responseCode is
                // not passed on.
                editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Looks up a profile by phone. The parsed UserInfo goes only into ChatProfileMgr under the
     * given phone, and the current user in InitManager is left as it was.
     */
    public void getProfileByPhone(String phone) {
        ProfileLogic.getInstance().getProfileByPhone(phone, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject json = new JSONObject(respString);
                    UserInfo user = new UserInfo(json);
                    ChatProfileMgr.getInstance().addUser(phone, user);
                    if (editView != null)
                        editView.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    if (editView != null)
                        editView.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getProfile() {
        ProfileLogic.getInstance().getProfileProfile(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject json = new JSONObject(respString);
                    UserInfo user = new UserInfo(json);
                    // The order is setUser, then updateCurrentUserNick, then addUser, so the last
                    // two run only after the new user is stored in InitManager.
                    InitManager.getInstance().setUser(user);
                    ChatProfileMgr.getInstance().updateCurrentUserNick();
                    ChatProfileMgr.getInstance().addUser(InitManager.getInstance().getMobile(), user);
                    if (editView != null)
                        editView.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    if (editView != null)
                        editView.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * On success the response body is not passed on: the message is empty and the data is null.
     * The listener learns only the outcome, the action and sendData, as in QiniuPresenter.
     */
    public void getQiniuToken() {
        ProfileLogic.getInstance().getQiniuToken(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * The only method here that hands a parsed object to the listener: the MemberInfo built by
     * JSONParser.
     */
    public void getMemberInfo() {
        ProfileLogic.getInstance().getMemmberInfo(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject json = new JSONObject(respString);
                    MemberInfo info = JSONParser.memberInfoFromJson(json);
                    // This static cache is set before notifying, so the listener can read it. A
                    // parse failure never reaches this line and leaves the previous value in
                    // place.
                    CacheUtils.memberInfo = info;
                    if (editView != null)
                        editView.onCompleted(action, true, info, "", sendData);
                } catch (JSONException e) {
                    // The failure message is a fixed prefix followed by the exception text, unlike
                    // the fixed message used for user profiles.
                    if (editView != null)
                        editView.onCompleted(action, false, null, "获取会员信息失败: " + e.toString(), sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Each field is a String and is forwarded in the same order to ProfileLogic, with no checking
     * or conversion here; success carries no data and an empty message.
     */
    public void addHealthProfile(String height,
                                 String weight,
                                 String marriage,
                                 String smoking,
                                 String smoking_years,
                                 String smoking_per_day,
                                 String drinking,
                                 String diet_regular,
                                 String sleeping_regular,
                                 String urine_regular,
                                 String long_time_medicine) {
        ProfileLogic.getInstance().addHealthProfile(
                        height,
                        weight,
                        marriage,
                        smoking,
                        smoking_years,
                        smoking_per_day,
                        drinking,
                        diet_regular,
                        sleeping_regular,
                        urine_regular,
                        long_time_medicine,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                        if (editView != null)
                            editView.onCompleted(action, true, null, "", sendData);
                    }

                    @Override
                    public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                        if (editView != null)
                            editView.onCompleted(action, false, null, responseMsg, sendData);
                    }
                });
    }

    /**
     * On success the raw response body is passed unparsed in the message argument, and the
     * listener must parse it itself. On failure the same slot holds the error message, so the
     * success flag decides how to read it.
     */
    public void getHealthProfile() {
        ProfileLogic.getInstance().getHealthProfile(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, true, null, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (editView != null)
                    editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
