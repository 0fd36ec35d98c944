/*
 * String codes for the kind of target a Linkable points to, mostly in list and detail pairs such
 * as "product-list" and "product-detail".
 */
package com.welneza.zhongyi.model;

public class LinkType {
    /**
     * This empty code is the default type of every Linkable until one is set.
     */
    public final static String TYPE_NONE = "";
    public final static String TYPE_WEB = "html5";

    public final static String TYPE_SHOP_LIST = "partner-list";
    public final static String TYPE_SHOP = "partner";

    public final static String TYPE_PRODUCT_LIST = "product-list";
    public final static String TYPE_PRODUCT = "product-detail";

    public final static String TYPE_FEATURED = "featured";

    public final static String TYPE_TOUR_LIST = "tourism-list";
    public final static String TYPE_TOUR = "tourism";

    public final static String TYPE_INSURANCE_LIST = "insurance-list";
    public final static String TYPE_INSURANCE = "insurance";

    public final static String TYPE_SERVICE_LIST = "service-list";
    public final static String TYPE_SERVICE = "service-detail";

    /**
     * Order has a single code with no list counterpart.
     */
    public final static String TYPE_ORDER = "order";
}
