/*
 * Paged list of technician records, each with an id, name, avatar URL, level, review and sales
 * counts, and a nested partner info block.
 */
package com.welneza.zhongyi.model;

import java.util.List;

public class TechniciansBean {

    public int count;
    public Object next;
    public Object previous;

    public List<ResultsBean> results;

    public static class ResultsBean {
        public int id;
        public String name;
        public String avatar_url;
        public int level;
        public PartnerInfoBean partner_info;

        /**
         * Declares the same fields as StudioListBean.ResultsBean but is a separate class that does
         * not implement Serializable, so values cannot be assigned directly from one to the other.
         */
        public static class PartnerInfoBean {
            public String promotion;
            public String environment;
            public int distance;
            public Object rating;
            public String description;
            public String category;
            public String url;
            public int sales_per_month;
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

            public List<String> store_images;
        }

        /**
         * These fields follow the nested class but still belong to ResultsBean.
         */
        public int reviews_count;
        public int sales_count;
        public String feature;
        public String business_circle;
        public String url;
        public String status;
        public String phone_number;
    }
}
