/*
 * Register reply: an int status code and a message for the user.
 */
package com.jr.jrshop.entities;

/**
 * 注册结果 (Account/registered)
 */
public class ReturnRegisterBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
