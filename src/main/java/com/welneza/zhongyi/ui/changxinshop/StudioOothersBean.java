/*
 * Holds one page of a paged studio list in the shape Gson reads from JSON: a total count, next and
 * previous page links, and the studios on this page, each with its details and image list.
 */
package com.welneza.zhongyi.ui.changxinshop;

import java.util.List;

public class StudioOothersBean {

    public int count;
    public String next;
    public Object previous;
    public List<ResultsBean> results;

    /**
     * Field names match the JSON keys, such as sales_per_month, because Gson maps keys to fields
     * by name.
     */
    public static class ResultsBean {

        public int id;
        public String name;
        public String address;
        public String longitude;
        public String promotion;
        public int distance;
        public String url;
        public String description;
        public String appointment;
        public String district;
        public int sales_per_month;
        public String phone_number;
        public String environment;
        public String status;
        public String category;
        public int star;
        public String opening_hours;
        public boolean proprietary;
        public String address_tag;
        public Object rating;
        public String latitude;
        public List<String> store_images;
    }
}
