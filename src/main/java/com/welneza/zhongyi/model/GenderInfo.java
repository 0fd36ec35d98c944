/*
 * Constant codes: gender values "M" and "F", and payment channel codes "1", "2" and "0". UserInfo
 * defaults its gender to "M".
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class GenderInfo implements Serializable {

    public final static String GENDER_MALE = "M";
    public final static String GENDER_FEMALE = "F";

    public final static String CHANNEL_WECHAT = "1";
    public final static String CHANNEL_ALIPAY = "2";
    public final static String YUE_BAO = "0";  // 余额支付渠道
}
