package com.jr.jrshop.entities;

/**
 * The new backend's plain reply: code 200 on success, msg for the user.
 */
public class ReturnResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
