/*
 * Holds a goods detail reply: a status code, a message and a Serializable data block that pairs
 * the goods with the company selling it. The whole block, both nested types included, is
 * Serializable, so it can go into an Intent as one extra.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;

/**
 * Reply of goods/goods_show: one goods and the shop selling it. The data travels to
 * SubmitOrderActivity as "detial_info".
 */
public class ProDetailNewsBean {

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

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * goods and company are separate objects; Gson leaves either one null when its key is
         * missing from the reply.
         */
        private GoodsBean goods;
        private CompanyBean company;

        public GoodsBean getGoods() {
            return goods;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public static class GoodsBean implements Serializable {
            private String id;
            private String name;
            private String price;
            private String logo;
            /**
             * stock is the only numeric field of the goods; price stays a string.
             */
            private int stock;

            public String getId() {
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

            public int getStock() {
                return stock;
            }
        }

        public static class CompanyBean implements Serializable {
            private String id;
            private String name;
            /**
             * The company's proportion, as a string; OrderListBean and ShopDataBean have a field
             * of the same name.
             */
            private String proportion;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProportion() {
                return proportion;
            }
        }
    }
}
