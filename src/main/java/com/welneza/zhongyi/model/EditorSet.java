/*
 * Serializable set of a title, description, image, goods list and a comma-joined banners string.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.utils.Utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class EditorSet implements Serializable {
    public String title = "";
    public String desc = "";
    public String image = "";
    public List<Good> goods;
    public String banners = "";
    /**
     * Splits banners on commas, so "a,b" gives two entries. Returns null instead of an array when
     * StringUtils.isNullOrEmpty(banners) is true.
     */
    public String[] getBannerImages() {
        return StringUtils.isNullOrEmpty(banners) ? null: banners.split(",");
    }
}
