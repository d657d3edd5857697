/*
 * Holds a goods list reply: a code, a message and data with a title, a banner picture and goods.
 * The goods reuse SpeciesNewsBrand's goods type, whose id is an int and whose price is a string.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * goods/goods_list 的返回：标题、广告图和商品
 */
public class ProListBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String banner;
        private List<SpeciesNewsBrand.DataBean.GoodsBean> goods;

        public String getName() {
            return name;
        }

        public String getBanner() {
            return banner;
        }

        public List<SpeciesNewsBrand.DataBean.GoodsBean> getGoods() {
            return goods;
        }
    }
}
