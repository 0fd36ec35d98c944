/*
 * Gson fills the private fields by reflection, and the class has no setters, so a block is only
 * ever built by parsing a response and then read through its getters. The nested classes follow
 * the JSON's own nesting: a block holds a product list, and each product holds an image list plus
 * three objects for purchase, partner and technician details.
 */
package com.welneza.zhongyi.commercial.model;

import java.util.List;

/**
 * A featured block (featured/?filter=featured-left|right), read with Gson: its heading
 * (link_text), its ad image (link_url) and its products. Field names follow the JSON keys.
 */
public class FeaLeft {
    private String link_text;
    private String link_url;
    /**
     * Null, not an empty list, when the response has no products key, so check for null before
     * iterating.
     */
    private List<ProductsBean> products;

    public String getLink_text() {
        return link_text;
    }

    public String getLink_url() {
        return link_url;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String title;
        private List<String> images;
        private PurchaseInfoBean purchase_info;
        private PartnerInfoBean partner_info;
        /**
         * Each of these three sub-objects is null when its key is missing from the product.
         */
        private TechnicianInfoBean technician_info;

        public String getTitle() {
            return title;
        }

        public List<String> getImages() {
            return images;
        }

        public PurchaseInfoBean getPurchase_info() {
            return purchase_info;
        }

        public PartnerInfoBean getPartner_info() {
            return partner_info;
        }

        public TechnicianInfoBean getTechnician_info() {
            return technician_info;
        }

        public static class PurchaseInfoBean {
            /**
             * price is parsed as a number and reads 0 when absent, while price_retail is kept as
             * the string the server sent.
             */
            private double price;
            private String price_retail;

            public double getPrice() {
                return price;
            }

            public String getPrice_retail() {
                return price_retail;
            }
        }

        public static class PartnerInfoBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class TechnicianInfoBean {
            private String name;
            private String avatar_url;
            /**
             * Reads 0 when the technician JSON has no level.
             */
            private int level;

            public String getName() {
                return name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
