/*
 * Stand-in for MobTech's ShareSDK (cn.sharesdk), which no registry serves and which hands the
 * content to another app (WeChat). The stand-in contacts nothing: share reports, on the main
 * thread, onComplete(platform, ACTION_SHARE, an empty map) to the listener, as the SDK does once
 * the content is handed over.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public String title;
        public String text;
        public String imagePath;
        public String url;
        public int shareType;
    }

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }
}
