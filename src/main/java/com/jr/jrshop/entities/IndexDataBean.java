package com.jr.jrshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Home page parts: domestic goods, banner topics, attribute shortcuts and advertising pictures.
 */
public class IndexDataBean {

    public static class DataBean {
        private List<DomesticBean> domestic;

        public List<DomesticBean> getDomestic() {
            return domestic;
        }

        public static class DomesticBean {
            private String id;
            private String name;
            private String sell_price;
            private String dealer_price;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getDealer_price() {
                return dealer_price;
            }

            public String getLogo() {
                return logo;
            }
        }

        /** A banner picture (path under the image root) and the page it opens. */
        public static class BannerBean implements Serializable {
            private String banner;
            private String url;

            public String getBanner() {
                return banner;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class AttributesBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }

        /** An advertising picture (path under the image root) and the page it opens. */
        public static class AdvertisingBean implements Serializable {
            private String banner;
            private String url;

            public String getBanner() {
                return banner;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
