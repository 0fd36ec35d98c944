package com.welneza.zhongyi.model;

/**
 * One page of the shop banner: an image URL and a type (BannerAdapter only switches on it).
 */
public class Banner {
    private String imagurl;
    private int type;

    public String getImagurl() {
        return imagurl;
    }

    public void setImagurl(String imagurl) {
        this.imagurl = imagurl;
    }

    public int getType() {
        return type;
    }
}
