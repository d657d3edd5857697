/*
 * Holds the sub-category reply: a code, a message and data with a list under the key cort, each
 * entry holding an id and a name, both strings.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * goods/index?cort_id= 的返回：子分类
 */
public class SpeciesCatory {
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
        /**
         * The list is named cort, spelt as the reply spells it, because Gson maps by field name.
         */
        private List<CortBean> cort;

        public List<CortBean> getCort() {
            return cort;
        }

        public static class CortBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
