/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android), which no registry serves and
 * which hands the charge to a payment channel (WeChat, Alipay) that cannot be reached here. It
 * answers unpaid: createPayment takes no money and, later on the main thread, returns to the
 * activity's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) with data's extras
 * pay_result "fail", error_msg "channel_unavailable" and extra_msg naming the charge's channel
 * (or "cancel" when the charge has no channel, as if the user left an empty payment page).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xe1;

    private static boolean debug;

    public static void enableDebugLog(boolean enable) {
        debug = enable;
    }

    public static void createPayment(final Activity activity, String charge) {
        String channel = null;
        try {
            channel = new JSONObject(charge).optString("channel", null);
        } catch (Exception e) {
            // not a charge object: no channel
        }
        final Intent data = new Intent();
        if (channel == null || channel.isEmpty()) {
            data.putExtra("pay_result", "cancel");
            data.putExtra("error_msg", "user_cancelled");
            data.putExtra("extra_msg", "");
        } else {
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "channel_unavailable");
            data.putExtra("extra_msg", "支付渠道 " + channel + " 不可用");
        }
        if (debug) {
            Log.d("PING++", "createPayment: " + data.getExtras());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException("Ping++ stand-in could not deliver the payment result", e);
                }
            }
        });
    }
}
