package com.jr.jrshop.ui.activities;

/**
 * The new backend's reply with a text payload (cart changes, balance).
 */
public class ReturnResulttoBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
