/*
 * The entries subclass WalletDetialBean's entry and add nothing, so both share title, money and
 * time.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * 金润宝明细 (Info/treasure)：记录同钱包明细
 */
public class TreaJRBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends WalletDetialBean.DataBean {
    }
}
