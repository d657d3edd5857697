/*
 * Holds the login reply. Its Serializable data block carries the member id, name, type, wid,
 * company id and token. Only type and company_id have setters, so a stored copy can be updated
 * after a shop is opened, as BusinessOpenUpInfoActivity does before it saves the record back.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;

/**
 * Reply of the login: the member and the session token, which the old backend accepts as SessionID.
 */
public class LoginBean {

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

        private String uid;
        private String username;
        /**
         * type is a string; the shop screen writes "3" or "4" here.
         */
        private String type;
        private int wid;
        private int company_id;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getType() {
            return type;
        }

        public int getWid() {
            return wid;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getToken() {
            return token;
        }
    }
}
