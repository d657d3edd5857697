/*
 * Gson target for a page of merchants. Every field, including distance and jobs_time, is kept as
 * the reply's text, so callers format or parse them themselves.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * Reply of Company/index and Company/nearby: a page of alliance merchants.
 */
public class CoalitionBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No setters: Gson fills the private fields by reflection, and each getter returns its field
     * unchanged, null where the reply lacks the key.
     */
    public static class DataBean {
        private String name;
        private String phone;
        private String description;
        private String jobs_time;
        private String logo;
        private String company_type;
        private String address;
        /**
         * A string as sent; no unit or number parsing is applied here.
         */
        private String distance;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }

        public String getJobs_time() {
            return jobs_time;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompany_type() {
            return company_type;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }
    }
}
