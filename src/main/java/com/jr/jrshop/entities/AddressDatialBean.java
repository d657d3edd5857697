/*
 * Gson target that keeps only the receiver's name, phone and address from data.order; Gson drops
 * the reply's other keys when parsing.
 */
package com.jr.jrshop.entities;

/**
 * Reply of order/order_show as the order's address screen reads it.
 */
public class AddressDatialBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested to match the reply's data.order path, so the class names must stay in this shape.
     */
    public static class DataBean {
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
