/*
 * Stand-in for MobTech's ShareSDK (cn.sharesdk), which no registry serves: the WeChat chat
 * platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
