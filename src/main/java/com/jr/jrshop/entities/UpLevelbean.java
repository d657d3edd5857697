package com.jr.jrshop.entities;

/**
 * Reply of Company/vap_level (the member's grade raised).
 */
public class UpLevelbean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
