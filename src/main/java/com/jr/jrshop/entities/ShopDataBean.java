/*
 * Holds a shop reply: a code, a message and data with the company and its goods.
 * BusinessOpenUpInfoActivity parses it with Gson after both a load and a save: it reads the
 * company's fields into its form, or stores the company's id and company_type. Gson maps each
 * field by its own name, so renaming one breaks that mapping.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * Reply of company/company_info: the merchant's shop and its goods.
 */
public class ShopDataBean {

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
        private CompanyBean company;
        private List<GoodsBean> goods;

        public CompanyBean getCompany() {
            return company;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class CompanyBean {
            /**
             * id is an int here; after a save it is stored as the current shop id.
             */
            private int id;
            private String name;
            private String logo;
            /**
             * type holds the category label. When it is set through the shop form it is one of
             * that form's TYPES names, and a label that isn't one of them falls back to the first
             * entry there.
             */
            private String type;
            private String ranges;
            private String jobs_time;
            private String address;
            private String phone;
            private String proportion;
            private String description;
            /**
             * company_type is the string "3" or "4" that the form sends. After a save it is read
             * with Integer.parseInt, so it must hold digits.
             */
            private String company_type;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getType() {
                return type;
            }

            public String getRanges() {
                return ranges;
            }

            public String getJobs_time() {
                return jobs_time;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }

            public String getProportion() {
                return proportion;
            }

            public String getDescription() {
                return description;
            }

            public String getCompany_type() {
                return company_type;
            }
        }

        public static class GoodsBean {
            private String name;
            private int num;
            private String price;
            private String logo;

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
