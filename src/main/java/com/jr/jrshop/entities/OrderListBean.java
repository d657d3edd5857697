/*
 * Holds one page of orders: a status code, a message and a data block with a list of orders, each
 * with its id, code, type, total, proportion and goods. Orders and their goods are Serializable,
 * so one order can be placed whole in an Intent or Bundle. Money and proportion arrive as strings,
 * while ids and goods counts are ints.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of order/order_list and order/cpmpany_order_list: one page of orders.
 */
public class OrderListBean {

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
        private List<OrderBean> order;

        public List<OrderBean> getOrder() {
            return order;
        }

        /** type: 1 to pay, 2 to send, 3 sent, 4 received. */
        public static class OrderBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String order_code;
            /**
             * type is a string, so compare it with "1" to "4" as text, not as a number.
             */
            private String type;
            /**
             * The order's total, as a string; each goods entry keeps its own money as well.
             */
            private String money;
            private String proportion;
            private List<GoodsBean> goods;

            public int getId() {
                return id;
            }

            public String getOrder_code() {
                return order_code;
            }

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }

            public String getProportion() {
                return proportion;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private String goods_name;
                private String money;
                /**
                 * How many of this goods the order holds, as an int.
                 */
                private int num;
                private String logo;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getMoney() {
                    return money;
                }

                public int getNum() {
                    return num;
                }

                public String getLogo() {
                    return logo;
                }
            }
        }
    }
}
