package com.jr.jrshop.entities;

/**
 * Reply of a cart change: code 200 on success, msg for the user.
 */
public class DeleCertBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
