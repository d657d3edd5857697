/*
 * Holds a list of records, each with a title, money and time as strings. TreaJRBean's entries
 * extend this entry type, so a field added here appears there too.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * 钱包明细 / 提现明细 (info/wallet, info/d_wallet)
 */
public class WalletDetialBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String money;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
