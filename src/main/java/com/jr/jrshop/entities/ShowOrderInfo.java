/*
 * Holds an order detail reply: a code, a message and data with one order and a list of order
 * lines. The order carries its code, a name, a phone, an address, the freight and the total money,
 * all as strings.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * Reply of order/order_show: the order and its goods.
 */
public class ShowOrderInfo {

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

    public static class DataBean {
        private OrderBean order;
        /**
         * orders sits beside order in the data block; the two names differ by one letter.
         */
        private List<OrdersBean> orders;

        public OrderBean getOrder() {
            return order;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrderBean {
            private String order_code;
            private String name;
            private String phone;
            private String address;
            private String freight;
            /**
             * money and freight are separate strings.
             */
            private String money;

            public String getOrder_code() {
                return order_code;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getFreight() {
                return freight;
            }

            public String getMoney() {
                return money;
            }
        }

        public static class OrdersBean {
        }
    }
}
