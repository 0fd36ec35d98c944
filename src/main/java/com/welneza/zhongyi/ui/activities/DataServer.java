package com.welneza.zhongyi.ui.activities;

import java.util.List;

/**
 * A featured block (featured/?filter=featured-bottom), read with Gson: its heading and its
 * products. Field names follow the JSON keys.
 */
public class DataServer {
    private String link_text;
    private List<ProductsBean> products;

    public String getLink_text() {
        return link_text;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
