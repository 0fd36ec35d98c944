/*
 * Describes one share target by display name, icon resource id and type code.
 */
package com.welneza.zhongyi.model;

public class ShareItem {
    /**
     * The type codes are the consecutive ints 0 through 6, one per target.
     */
    public final static int TYPE_WECHAT = 0;
    public final static int TYPE_MOMENT = 1;
    public final static int TYPE_QQ = 2;
    public final static int TYPE_QZONE = 3;
    public final static int TYPE_SMS = 4;
    public final static int TYPE_BARCODE = 5;
    public final static int TYPE_WEIBO = 6;


    public String name;
    public int iconResId;
    public int type;

    public ShareItem(String _name, int _iconResId, int _type) {
        name = _name;
        iconResId = _iconResId;
        type = _type;
    }
}
