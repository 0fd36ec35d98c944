/*
 * Serializable paged list of records, each with a name, address, coordinates, opening hours,
 * rating and a list of images. next is typed as a String, while previous is an untyped Object.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;
import java.util.List;

public class StudioListBean implements Serializable{

    public int count;
    public String next;
    public Object previous;

    public List<ResultsBean> results;

    public static class ResultsBean implements Serializable{
        public String promotion;
        public String environment;
        public int distance;
        public String description;
        public String category;
        public String url;
        public int sales_per_month;
        /**
         * latitude and longitude are strings, so callers must parse them before doing any distance
         * math. distance itself is an int.
         */
        public String latitude;
        public String phone_number;
        public String opening_hours;
        public String appointment;
        public String address_tag;
        public int id;
        public boolean proprietary;
        public String name;
        public String longitude;
        public String address;
        public String district;
        public String status;
        public int star;

        public Object rating;
        public List<String> store_images;
    }
}
