/*
 * Models a catalog item built from a server JSON object and written back to JSON by toJson. The
 * constructor reads the scalar fields first. It then builds nested PurchaseInfo, Shop and
 * Technician objects and an attribute map, and copies purchaseInfo's availability into
 * isAvaliable. Display helpers turn the parsed state into UI strings, and the static badge
 * builders read boolean-like entries from the attribute map through getAttr. The JSON constructor
 * leaves promotion, desc, isFavourite, quantity, comment and the cart fields at their defaults.
 */
package com.welneza.zhongyi.commercial.model;

import com.welneza.zhongyi.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONBoolean;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

public class Good extends BaseGood {
    private static final String TAG = Good.class.getSimpleName();
    /**
     * -1 until a parsed id replaces it; the empty constructor keeps this value.
     */
    public int id = -1;
    public String name;
    public String url;
    public String catelog;
    public String productClass;
    public String htmlContent;
    public String promotion;
    public boolean isFavourite = false;
    /**
     * Copied from purchaseInfo when purchase_info is present; otherwise stays false.
     */
    public boolean isAvaliable = false;
    /**
     * Null when the JSON has no images key; an empty list when the key holds an empty array.
     */
    public List<String> images;
    public PurchaseInfo purchaseInfo;
    public Shop shop;
    public int rating = 0;
    public int sales = 0;
    public String desc;
    public boolean isSelfOper = false;

    public Technician technician;

    /**
     * Cart fields default to zero and empty strings; neither the JSON constructor nor toJson
     * touches them.
     */
    public int cartNum = 0;
    public String cartWarning = "";
    public String cartPrice = "";

    public Comment comment;
    public String avatar_url;
    /**
     * Stays null when attributes is missing or is an empty array, so readers go through getAttr,
     * which handles null.
     */
    public HashMap<String, String> attributes;
    public int quantity = 0;

    public Good() {
    }

    /**
     * A null obj yields an all-default instance. Fields are read in order inside one try block
     * whose catch is empty, so the first JSONException silently ends parsing and every later field
     * keeps its default. For example, a malformed images array leaves shop, technician and
     * attributes null.
     */
    public Good(final JSONObject obj) {
        if (obj != null) {
            try {
                url = JSONString(obj, "url");
                name = JSONString(obj, "title");
                avatar_url = JSONString(obj, "avatar_url");
                catelog = JSONString(obj, "category");
                htmlContent = JSONString(obj, "description");
                id = JSONInter(obj, "id");
                sales = JSONInter(obj, "sales_per_month");
                productClass = JSONString(obj, "product_class");
                rating = JSONInter(obj, "rating");
                isSelfOper = JSONBoolean(obj, "proprietary");
                if (obj.has("purchase_info")) {
                    purchaseInfo = new PurchaseInfo(obj.getJSONObject("purchase_info"));
                    // Set only after PurchaseInfo is built, so a missing purchase_info leaves the
                    // item unavailable.
                    isAvaliable = purchaseInfo.avaliable;
                }
                if (obj.has("images")) {
                    images = new ArrayList<>();
                    JSONArray imageArray = obj.getJSONArray("images");
                    if (imageArray != null && imageArray.length() > 0) {
                        for (int i = 0; i < imageArray.length(); i++) {
                            images.add(imageArray.getString(i));
                        }
                    }
                }
                if (obj.has("partner_info")) {
                    JSONObject shopObj = obj.getJSONObject("partner_info");
                    if (shopObj != null) {
                        shop = new Shop(shopObj);
                    }
                }
                if (obj.has("technician_info")) {
                    JSONObject techObj = obj.getJSONObject("technician_info");
                    if (techObj != null) {
                        technician = new Technician(techObj);
                    }
                }
                if (obj.has("attributes")) {
                    JSONArray attrArray = obj.getJSONArray("attributes");
                    if (attrArray != null && attrArray.length() > 0) {
                        attributes = JSONParser.attributesFromJson(attrArray);
                    }
                }
            } catch (JSONException e) {
            }

        }
    }


    /**
     * Writes the scalar fields unconditionally. It adds attributes, purchase_info, images,
     * partner_info and technician_info only when they are non-null and non-empty, and nested
     * objects use their own toJson. A JSONException is swallowed and the partly filled object is
     * still returned. avatar_url and isAvaliable are not written.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", catelog);
            obj.put("id", id);
            obj.put("title", name);
            obj.put("url", url);
            obj.put("description", htmlContent);
            obj.put("product_class", productClass);
            obj.put("sales_per_month", sales);
            obj.put("rating", rating);
            obj.put("proprietary", isSelfOper);

            if (attributes != null && !attributes.isEmpty()) {
                JSONArray attrArray = JSONParser.attributesToJson(attributes);
                obj.put("attributes", attrArray);
            }
            if (purchaseInfo != null) {
                obj.put("purchase_info", purchaseInfo.toJson());
            }

            if (images != null && !images.isEmpty()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < images.size(); i++) {
                    array.put(images.get(i));
                }
                obj.put("images", array);
            }
            if (shop != null) {
                obj.put("partner_info", shop.toJson());
            }
            if (technician != null) {
                obj.put("technician_info", technician.toJson());
            }
        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * Returns the first image URL, or a fixed drawable URI when images is null or empty.
     */
    public String getDisplayImage() {
        return images != null && images.size() > 0 ? images.get(0) : "drawable://2130837902";
    }

    /**
     * Concatenating the double gives Double.toString output, so a price of 12.0 becomes "12.0"; a
     * fixed placeholder label is returned when purchaseInfo is null.
     */
    public String getDisplayPrice() {
        return purchaseInfo == null ? "未知" : purchaseInfo.price + "";
    }

    /**
     * Same formatting as getDisplayPrice, applied to retailPrice.
     */
    public String getDisplayPriceOld() {
        return purchaseInfo == null ? "未知" : purchaseInfo.retailPrice + "";
    }

    /**
     * Builds a badge string from three attribute keys. Each key whose value equals "true",
     * ignoring case, appends "SPAN", the key text and a space, in the fixed order checked below.
     * Example: only 正品低价 set to "TRUE" gives "SPAN正品低价 ", and none set gives an empty string.
     */
    public static String getZhiliangBaozhangFromGood(Good good) {
        String peifu = getAttr(good, "假货赔付");
        String zhengpin = getAttr(good, "正品低价");
        String fuwu = getAttr(good, "质量保证");
        StringBuffer sb = new StringBuffer();
        if (peifu.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("假货赔付").append(" ");
        }
        if (zhengpin.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("正品低价").append(" ");
        }
        if (fuwu.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("质量保证").append(" ");
        }
        return sb.toString();
    }

    /**
     * Uses the same scheme as getZhiliangBaozhangFromGood over six service keys, appended in the
     * order checked here.
     */
    public static String getServiceFuWuBaozhangFromGood(Good good) {
        String shuangyuepeichang = getAttr(good, "爽约赔偿");
        String rushimiaoshu = getAttr(good, "如实描述");
        String zengsongbaoxian = getAttr(good, "赠送保险");
        String zhunshidaoda = getAttr(good, "准时到达");
        String biaozhunfuwu = getAttr(good, "标准服务");
        String yixingdan = getAttr(good, "仅供女宾预约");
        StringBuffer sb = new StringBuffer();
        if (shuangyuepeichang.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("爽约赔偿").append(" ");
        }
        if (rushimiaoshu.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("如实描述").append(" ");
        }
        if (zengsongbaoxian.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("赠送保险").append(" ");
        }
        if (zhunshidaoda.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("准时到达").append(" ");
        }
        if (biaozhunfuwu.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("标准服务").append(" ");
        }
        if (yixingdan.equalsIgnoreCase("true")) {
            sb.append("SPAN").append("仅供女宾预约").append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns "" for a null good, a null or empty map, or a missing key, so callers can use
     * equalsIgnoreCase without a null check; otherwise returns the value's toString.
     */
    public static String getAttr(Good good, String key) {
        if (good == null || good.attributes == null || good.attributes.isEmpty())
            return "";
        Object value = good.attributes.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        return "Good{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", catelog='" + catelog + '\'' +
                ", productClass='" + productClass + '\'' +
                ", htmlContent='" + htmlContent + '\'' +
                ", promotion='" + promotion + '\'' +
                ", isFavourite=" + isFavourite +
                ", isAvaliable=" + isAvaliable +
                ", images=" + images +
                ", purchaseInfo=" + purchaseInfo +
                ", shop=" + shop +
                ", rating=" + rating +
                ", sales=" + sales +
                ", desc='" + desc + '\'' +
                ", isSelfOper=" + isSelfOper +
                ", technician=" + technician +
                ", cartNum=" + cartNum +
                ", cartWarning='" + cartWarning + '\'' +
                ", cartPrice='" + cartPrice + '\'' +
                ", comment=" + comment +
                ", attributes=" + attributes +
                '}';
    }
}
