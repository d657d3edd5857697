/*
 * Gson target of the cart reply, and it also carries the screen's state. ExpandableListAdapter
 * writes the selected flags, num and the three totals into these same objects, so the parsed reply
 * and the selection live together.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The cart (Cart/index, Cart/sub_cart): the member's lines grouped by shop. allCount, allMoney and
 * allSelect are the screen's selection totals, not part of the reply.
 */
public class CertListBean {

    private int code;
    private String msg;
    private List<DataBean> data;
    private int allCount;
    /**
     * A float sum of price times num, so a total such as 3 × 19.9 is approximate.
     */
    private float allMoney;
    private boolean allSelect;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public float getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(float allMoney) {
        this.allMoney = allMoney;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /** One shop and its lines. */
    public static class DataBean implements Serializable {
        /**
         * The UID is fixed, so serialized shops and lines stay readable after compatible field
         * changes.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String proportion;
        /**
         * Written by the adapter from the shop's lines; a shop with no lines ends up selected.
         */
        private boolean selected;
        private List<GoodsBean> goods;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProportion() {
            return proportion;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }

    /** One cart line: id is the line's, goods_id the goods'. */
    public static class GoodsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int goods_id;
        private String name;
        /**
         * Text that the adapter trims and parses with Float.parseFloat, so it must be numeric.
         */
        private String price;
        /**
         * The adapter keeps num at 1 or more when decreasing; increasing has no cap.
         */
        private int num;
        private String logo;
        private boolean selected;

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        /**
         * Changes only the local copy; the server is told separately through the cart screen.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public String getLogo() {
            return logo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
