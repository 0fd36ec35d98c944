package com.welneza.zhongyi.model;

import java.util.List;

/**
 * The consumption history (consume/?username=), read with Gson: one entry per payment from the
 * balance. Field names follow the JSON keys.
 */
public class ConsumeInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One payment from the balance: what was bought, the order number, the amount and the date.
     */
    public static class DataBean {
        private String title;
        private String order_number;
        private String amount;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
