/*
 * Wraps the Mob SMS SDK so the app can send SMS verification codes to mainland numbers, check
 * them, and report each result to one listener. init must run first. It starts MobSDK and
 * registers a CustomEventHandler, and without that handler no result ever reaches the listener.
 * getVCode and checkVCode only start asynchronous requests. Their outcomes arrive later in
 * afterEvent, which routes each event to onRequestSmsFinished or onCheckSmsSuccess. unInit removes
 * every registered SMSSDK handler.
 */
package com.welneza.zhongyi.third;

import android.content.Context;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welneza.zhongyi.utils.Utils;
import com.mob.MobSDK;

import org.json.JSONObject;

public class MobSmsMgr {
    public interface OnSmsStatusChangeListener {
        /***
         * 发送短信是否成功
         *
         * @param errMsg
         */
        void onRequestSmsFinished(boolean succ, String errMsg);

        /***
         * 短信校验是否成功
         *
         * @param errMsg
         */
        void onCheckSmsSuccess(boolean succ, String errMsg);
    }

    private static MobSmsMgr _instance;

    /**
     * Created lazily on the first call and shared for the whole process, so init and the listener
     * set on it apply to every caller.
     */
    public static MobSmsMgr getInstance() {
        if (_instance == null)
            _instance = new MobSmsMgr();
        return _instance;
    }

    private MobSmsMgr() {
    }

    private Context ctx;
    private CustomEventHandler handler;
    /**
     * Read at callback time, so a listener set after a request was sent still receives that
     * request's result; while it is null, results are dropped.
     */
    private OnSmsStatusChangeListener listener;
    private static final String TAG = MobSmsMgr.class.getSimpleName();

    /***
     * 必须先初始化，否则没有注册短信回调
     *
     * @param ctx
     */
    public void init(Context ctx) {
        this.ctx = ctx;
        this.handler = new CustomEventHandler();
        MobSDK.init(this.ctx, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        SMSSDK.registerEventHandler(handler); // 注册短信回调
    }

    /***
     * 设置短信回调函数
     *
     * @param listener
     */
    public void setOnSmsStatusChangeListener(OnSmsStatusChangeListener listener) {
        this.listener = listener;
    }

    public void unInit() {
        // Unregisters every SMSSDK handler, not only this one, so init must run again before new
        // requests can report back.
        SMSSDK.unregisterAllEventHandler();
        handler = null;
    }

    public void getVCode(String targetPhone) {
        // "86" is the country calling code; the outcome arrives in afterEvent as
        // EVENT_GET_VERIFICATION_CODE.
        SMSSDK.getVerificationCode("86", targetPhone);
    }

    public void checkVCode(String phone, String vCode) {
        Log.i("cloud", "========checkVCode=======");
        // The outcome arrives in afterEvent as EVENT_SUBMIT_VERIFICATION_CODE.
        SMSSDK.submitVerificationCode("86", phone, vCode);
    }

    class CustomEventHandler extends EventHandler {

        @Override
        public void afterEvent(int event, int result, Object data) {
            Log.i("cloud", "==========afterEvent=========");
            // Success reports an empty message; completed events other than the two handled here
            // are ignored.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码成功
                    if (listener != null) {
                        listener.onCheckSmsSuccess(true, "");
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (listener != null) {
                        listener.onRequestSmsFinished(true, "");
                    }
                }
            } else if (result == SMSSDK.RESULT_ERROR) {
                Log.i("cloud", "==========error=========");
                data.toString();
                // Default message, kept when the error payload cannot be parsed or carries no
                // usable detail.
                String des = "信息错误";
                try {
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    // The SDK's error text is parsed as JSON; if data is not a Throwable or the
                    // message is not JSON, the catch swallows the exception and the default
                    // message is reported.
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des2 = object.optString("detail");
                    int status = object.optInt("status");
                    if (status > 0 && !Utils.StringUtils.isNullOrEmpty(des2)) {
                        des = des2;
                        // The finally block still runs after this return, so the listener gets
                        // des2: status 400 with a non-empty detail reports that detail, while
                        // status 0 reports the default.
                        return;
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every error path, so each error event notifies the listener exactly
                    // once with success false.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (listener != null) {
                            listener.onCheckSmsSuccess(false, des);
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (listener != null) {
                            listener.onRequestSmsFinished(false, des);
                        }
                    }
                }
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    }
}
