/*
 * Plain holder for the data gathered when applying for a shop: category, name, address, district,
 * location, contact and descriptive texts, applicant details, and four photo lists. It has no JSON
 * mapping. Its only behavior is toString, which prints one field per line and reports each photo
 * list by its size, or null, instead of its contents.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable
{
    // 展示照片
    public static final int PHOTO_TYPE_DISPLAY = 0;
    // 验证照片
    public static final int PHOTO_TYPE_VERIFY = 1;
    // 其它照片
    public static final int PHOTO_TYPE_OTHER = 2;
    // 身份证照片
    public static final int PHOTO_TYPE_ID = 3;
    // 分类
    public Category catelog;
    // 商铺名称
    public String name;
    // 地址
    public String address;
    // 地区
    public District district;
    // 定位
    public Location location;
    // 联系电话
    public String mobile;
    // 分享优惠
    public String discount;
    // 服务介绍
    public String desc;
    // 营业时间
    public String openHours;
    // 申请信息 申请人等
    public String applyInfo;
    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean isAvaliable = false;
    /**
     * Each list may be null, so toString checks each one before reading its size.
     */
    public List<Photo> displayImages;
    public List<Photo> verifyImages;
    public List<Photo> otherImages;
    public List<Photo> identityImages;

    public String applierName;
    public String applierMobile;

    @Override
    public String toString()
    {
        // location is printed through its own toString only when it is non-null. catelog and
        // district are concatenated directly, which prints null for a missing value.
        return "ShopInfo{" +
                "address='" + address + '\'' +
                '\n' + "name='" + name + '\'' +
                '\n' + "district='" + district + '\'' +
                '\n' + "mobile='" + mobile + '\'' +
                '\n' + "displayImages=" + (displayImages == null ? "null" : displayImages.size()) +
                '\n' + "discount='" + discount + '\'' +
                '\n' + "desc='" + desc + '\'' +
                '\n' + "openHours='" + openHours + '\'' +
                '\n' + "applyInfo='" + applyInfo + '\'' +
                '\n' + "location='" + (location == null ? "null" : location.toString()) + '\'' +
                '\n' + "verifyImages=" + (verifyImages == null ? "null" : verifyImages.size()) +
                '\n' + "otherImages=" + (otherImages == null ? "null" : otherImages.size()) +
                '\n' + "identityImages=" + (identityImages == null ? "null" : identityImages.size()) +
                '\n' + "applierName='" + applierName + '\'' +
                '\n' + "applierMobile='" + applierMobile + '\'' +
                '\n' + "catelog='" + catelog + '\'' +
                '}';
    }
}
