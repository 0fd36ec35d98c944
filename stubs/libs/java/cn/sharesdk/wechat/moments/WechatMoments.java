/*
 * Stand-in for MobTech's ShareSDK (cn.sharesdk), which no registry serves: the WeChat Moments
 * platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
