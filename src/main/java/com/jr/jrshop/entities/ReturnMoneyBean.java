/*
 * The withdraw reply nests everything in one transfer-response object whose code, msg and sub_msg
 * are strings. The outer field name is the reply key Gson reads, so it must not be renamed.
 */
package com.jr.jrshop.entities;

/**
 * 提现结果 (client/withdraw)：支付宝转账应答
 */
public class ReturnMoneyBean {
    private ResponseBean alipay_fund_trans_toaccount_transfer_response;

    public ResponseBean getAlipay_fund_trans_toaccount_transfer_response() {
        return alipay_fund_trans_toaccount_transfer_response;
    }

    public static class ResponseBean {
        private String code;
        private String msg;
        private String sub_msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getSub_msg() {
            return sub_msg;
        }
    }
}
