/*
 * Here code is a string, not the int code of most replies, so compare it as text.
 */
package com.jr.jrshop.entities;

/**
 * 找回密码结果 (Account/get_pwd, Account/get_pay_pwd: 重设为新输入的密码)
 */
public class ReturnKeyBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
