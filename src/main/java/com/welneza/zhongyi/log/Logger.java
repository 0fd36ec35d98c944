/*
 * Forwards tagged messages to android.util.Log at debug, info, warn and error levels.
 * String.valueOf turns a null message into the text "null" before it is logged.
 */
package com.welneza.zhongyi.log;

import android.util.Log;

/**
 * The app's log facade: tagged messages go to the platform log (logcat).
 */
public class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
