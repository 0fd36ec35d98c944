/*
 * Shapes a paged product list: a total count, next and previous values, and a results list. Each
 * result carries purchase info with a sku, an availability flag and two double prices,
 * name-and-value attribute pairs, and a list of image strings.
 */
package com.welneza.zhongyi.model;

import java.util.List;

public class ProductsBean {

    public int count;
    public Object next;
    public Object previous;

    public List<ResultsBean> results;

    public static class ResultsBean {
        public Object rating;
        public int id;
        public PurchaseInfoBean purchase_info;
        public String description;
        public String title;
        public String product_class;
        public String url;

        public int sales_per_month;
        public String category;
        public boolean proprietary;
        public List<String> images;

        public static class PurchaseInfoBean {
            public String sku;
            public boolean is_available;
            public double price;
            public double price_retail;
        }

        public TechnicianInfoBean technician_info;

        /**
         * This class and PartnerInfoBean declare no fields, so they hold no data.
         */
        public static class TechnicianInfoBean {
        }

        public PartnerInfoBean partner_info;

        public static class PartnerInfoBean {
        }

        public List<AttributesBean> attributes;

        public static class AttributesBean {
            public String name;
            public String value;
        }
    }
}
