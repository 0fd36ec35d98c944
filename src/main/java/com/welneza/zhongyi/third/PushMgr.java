/*
 * Binds the logged-in user's mobile number as the JPush alias so pushes can target this device,
 * and clears that alias on request. setAlias and removeAlias only post a message to mHandler. The
 * handler makes the JPush call, and on a timeout the callback re-posts the same message, so first
 * attempts and retries share one path. The notification builder is created once and reused as
 * JPush's default.
 */
package com.welneza.zhongyi.third;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.Set;

public class PushMgr {
    private static final String TAG = PushMgr.class.getSimpleName();

    private static final int MSG_SET_ALIAS = 1001;
    private static PushMgr _instance;
    private BasicPushNotificationBuilder builder;

    /**
     * Lazy, process-wide instance; mHandler, created with it, binds to the looper of the thread
     * that first calls this.
     */
    public static PushMgr getInstance() {
        if (_instance == null) {
            _instance = new PushMgr();
        }
        return _instance;
    }

    private PushMgr() {
    }

    public void setAlias() {
        // Does nothing when no mobile number is known; a stopped push service is resumed first so
        // the alias can take effect.
        if (!Utils.StringUtils.isNullOrEmpty(InitManager.getInstance().getMobile())) {
            if (JPushInterface.isPushStopped(InitManager.getInstance().getContext()))
                JPushInterface.resumePush(InitManager.getInstance().getContext());

            JPushInterface.setDefaultPushNotificationBuilder(getBasicNotificationBuilder());
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, InitManager.getInstance().getMobile()));
        }
    }

    public void removeAlias(){
        // An empty alias replaces the bound one, which unbinds the device.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                // Code 6002 is handled as a timeout: the same alias is retried after 60 000 ms,
                // and again after each further timeout.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    break;
            }
            Logger.d(TAG, logs);
        }
    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null, so only the alias is set here.
                    JPushInterface.setAliasAndTags(InitManager.getInstance().getContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
            }
        }
    };

    private BasicPushNotificationBuilder getBasicNotificationBuilder() {
        if (builder == null) {
            builder = new BasicPushNotificationBuilder(InitManager.getInstance().getContext());
            // Notifications light the LED, cancel themselves when tapped, and use the default
            // sound, vibration and light pattern.
            builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        }
        return builder;
    }
}
