package com.jr.jrshop.entities;

/**
 * 找回密码结果 (Account/get_pwd): data 为原密码
 */
public class ReturnKeyBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
