package com.welneza.zhongyi.model;

import java.util.List;

/**
 * A page of partners (partners/?limit=), read with Gson. Field names follow the JSON keys.
 */
public class ShopModel {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String name;
        private String description;
        private List<String> store_images;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getStore_images() {
            return store_images;
        }
    }
}
