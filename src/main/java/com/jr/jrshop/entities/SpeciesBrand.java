/*
 * A brand's id, name and logo, all strings; only the DataBean is declared, with no outer reply
 * wrapper.
 */
package com.jr.jrshop.entities;

/**
 * 品牌
 */
public class SpeciesBrand {

    public static class DataBean {
        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
