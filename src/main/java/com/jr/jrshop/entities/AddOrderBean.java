package com.jr.jrshop.entities;

import java.util.List;

/**
 * Reply of order/add_order: the ids of the orders made.
 */
public class AddOrderBean {

    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
