/*
 * Holds the settings reply: a code, a message and a data block with two nested objects and two
 * strings. info carries money, ingots and their totals, infos carries photo and phone, and num and
 * integral sit directly in the data block. Every amount is a string, so a screen must parse it
 * before doing arithmetic.
 */
package com.jr.jrshop.entities;

/**
 * Setup/index 的返回：钱包、元宝、收入、手机号、头像、积分。
 */
public class SettingDataBean {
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
        private InfoBean info;
        /**
         * This is infos, not info; the two objects differ by one letter, so check which one a
         * field belongs to.
         */
        private InfosBean infos;
        private String num;
        private String integral;

        public InfoBean getInfo() {
            return info;
        }

        public InfosBean getInfos() {
            return infos;
        }

        public String getNum() {
            return num;
        }

        public String getIntegral() {
            return integral;
        }

        public static class InfoBean {
            private String money;
            private String ingots;
            private String total_ingots;
            private String total_money;

            public String getMoney() {
                return money;
            }

            public String getIngots() {
                return ingots;
            }

            public String getTotal_ingots() {
                return total_ingots;
            }

            public String getTotal_money() {
                return total_money;
            }
        }

        /**
         * Photo and phone live here, apart from the amounts in info.
         */
        public static class InfosBean {
            private String photo;
            private String phone;

            public String getPhoto() {
                return photo;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
