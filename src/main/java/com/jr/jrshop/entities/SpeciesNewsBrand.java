/*
 * Holds the sorts reply: a code, a message and data with a goods list and a sort list. Goods ids
 * and sort ids are ints, while names, prices and logos are strings. ProListBean reuses this
 * GoodsBean for its own goods, so a change here changes that reply too.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * goods/sorts 的返回：商品列表和左侧分类
 */
public class SpeciesNewsBrand {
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
        private List<GoodsBean> goods;
        private List<SortBean> sort;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<SortBean> getSort() {
            return sort;
        }

        public static class GoodsBean {
            private int id;
            private String name;
            private String price;
            private String logo;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * Sort ids are ints, unlike the string ids in SpeciesCatory's entries.
         */
        public static class SortBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
