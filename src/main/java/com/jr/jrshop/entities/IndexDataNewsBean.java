/*
 * Mirrors the home page reply: a status code and message, then one data block whose fields are
 * read by the reply keys of the same names. The block is Serializable, and so are its nested news
 * and goods types, so the whole block can be put in an Intent or Bundle. Topics, attributes and
 * advertising reuse the picture-and-link types of IndexDataBean instead of declaring their own, so
 * a change to those types changes this reply too.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Index/index: the home page's indices, news, goods, banner topics, attribute shortcuts
 * and advertising pictures.
 */
public class IndexDataNewsBean {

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
         * point, trader and visitant arrive as strings, so a screen must parse them before doing
         * any arithmetic.
         */
        private String point;
        private String trader;
        private String visitant;
        /**
         * news is a single object, not a list, so this reply carries one headline.
         */
        private NewsBean news;
        private List<GoodsBean> goods;
        /**
         * The element types come from IndexDataBean.DataBean and are Serializable, which keeps
         * this block serializable as a whole.
         */
        private List<IndexDataBean.DataBean.BannerBean> topics;
        private List<IndexDataBean.DataBean.AttributesBean> attributes;
        private List<IndexDataBean.DataBean.AdvertisingBean> advertising;

        public String getPoint() {
            return point;
        }

        public String getTrader() {
            return trader;
        }

        public String getVisitant() {
            return visitant;
        }

        public NewsBean getNews() {
            return news;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<IndexDataBean.DataBean.BannerBean> getTopics() {
            return topics;
        }

        public List<IndexDataBean.DataBean.AttributesBean> getAttributes() {
            return attributes;
        }

        public List<IndexDataBean.DataBean.AdvertisingBean> getAdvertising() {
            return advertising;
        }

        public static class NewsBean implements Serializable {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Price and proportion stay strings, like the index figures.
         */
        public static class GoodsBean implements Serializable {
            private String id;
            private String name;
            private String price;
            private String proportion;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getProportion() {
                return proportion;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
