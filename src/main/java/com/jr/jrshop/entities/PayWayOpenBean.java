package com.jr.jrshop.entities;

/**
 * Reply of Company/add_cost (the VIP fee recorded).
 */
public class PayWayOpenBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
