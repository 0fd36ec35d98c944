/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves and which
 * needs JPush's push server. The stand-in receives no pushes; it keeps the push state, the
 * notification builder and the alias set for this device, and reports each setAliasAndTags to its
 * callback with code 0, later on the main thread. An empty alias removes the alias; tags are
 * not kept (the app sets none).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static boolean stopped;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static String alias;

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias.isEmpty() ? null : newAlias;
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
    }

    /** The alias now set for this device, or null (stand-in only: what the push server would hold). */
    public static synchronized String getAlias() {
        return alias;
    }
}
