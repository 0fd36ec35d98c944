/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), replacing the class of the
 * served com.umeng.umsdk:common 9.5.6 AAR: that AAR's classes are Java 7 class files without stack
 * map frames, which the JVM under Robolectric rejects (VerifyError), so every screen calling
 * onResume/onPause would fail. The stand-in sends no statistics; it only counts the screens
 * resumed and not yet paused.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
