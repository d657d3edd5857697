package com.jr.jrshop.entities;

/**
 * 找回密码结果 (Account/get_pwd 重置登录密码, 无 data; Account/get_pay_pwd: data 为支付密码)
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
