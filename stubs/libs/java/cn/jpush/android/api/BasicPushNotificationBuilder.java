/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves: how push
 * notifications look (Notification flags and defaults). The stand-in receives no pushes, so it is
 * only kept.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
