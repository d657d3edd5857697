/*
 * Holds the contacts reply: a status code, a message and a list of contacts, each with a photo, a
 * registration time and a type, all strings. There are no setters, so the values come only from
 * reflective parsing.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * 我的人脉 (Info/contacts)
 */
public class ContactBean {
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

    public static class DataBean {
        private String photo;
        private String regist_time;
        private String type;

        public String getPhoto() {
            return photo;
        }

        public String getRegist_time() {
            return regist_time;
        }

        public String getType() {
            return type;
        }
    }
}
