/*
 * Holds fixed keys and identifiers for payment, login, sharing and chat services as compile-time
 * String constants.
 */
package com.jr.jrshop.app;

/**
 * Declared final with only static fields, so it cannot be subclassed and its members are read
 * statically.
 */
public final class Contants {
    //支付宝公钥
    public static final String AIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

    // 微信开发平台应用id
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    // 微信开发平台应用id对应的secret
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    // qq
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    // 美洽
    public static final String MEICHAT_APP_KEY = "YOUR_MEICHAT_APP_KEY";

    // 微博
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
}
