/*
 * Stand-in for MobTech's MobSDK (com.mob), which no registry serves: the app key registration that
 * SMSSDK needs. The SMSSDK stand-in needs no keys, so init only accepts them.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx, String appKey, String appSecret) {
    }
}
