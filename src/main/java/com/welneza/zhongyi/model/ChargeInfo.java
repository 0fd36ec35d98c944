package com.welneza.zhongyi.model;

import java.util.List;

/**
 * The recharge history (recharge_giving/?username=), read with Gson: the recharged and gift
 * balances and one entry per top-up. Field names follow the JSON keys.
 */
public class ChargeInfo {
    private String recharge_balance;
    private String giving_balance;
    private List<DataBean> data;

    public String getRecharge_balance() {
        return recharge_balance;
    }

    public String getGiving_balance() {
        return giving_balance;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One top-up: the amount paid, the gift that came with it, the payment channel and the date.
     */
    public static class DataBean {
        private String amount;
        private String giving;
        private String channel;
        private String date;

        public String getAmount() {
            return amount;
        }

        public String getGiving() {
            return giving;
        }

        public String getChannel() {
            return channel;
        }

        public String getDate() {
            return date;
        }
    }
}
