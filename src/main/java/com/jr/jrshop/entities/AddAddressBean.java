/*
 * Gson shape of an address write reply; data carries every address field by extending
 * AddressManagerBean.DataBean.
 */
package com.jr.jrshop.entities;

/**
 * Address/add_address、up_address、delete_address 的返回
 */
public class AddAddressBean {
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

    public static class DataBean extends AddressManagerBean.DataBean {
    }
}
