/*
 * Gson target for one address's stored values, which fill the edit form. Province, city and
 * country each come three ways: as a name, as an id, and as a *_pid. There are no setters, so the
 * data is read-only once parsed.
 */
package com.jr.jrshop.entities;

/**
 * Address/address_show 的返回：编辑地址时回显
 */
public class AddressUpdateInfoBean {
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
        private String name;
        private String phone;
        private String coding;
        private String address;
        /**
         * Text, like is_default in the list reply; compare it as a string.
         */
        private String is_default;
        private String province_name;
        private String city_name;
        private String country_name;
        /**
         * Ids are ints while names are strings; a reply key missing here leaves 0, not null.
         */
        private int province_id;
        private int city_id;
        private int country_id;
        //省市区在列表中的位置
        private int province_pid;
        private int city_pid;
        private int country_pid;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCoding() {
            return coding;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCountry_name() {
            return country_name;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public int getCountry_id() {
            return country_id;
        }

        public int getProvince_pid() {
            return province_pid;
        }

        public int getCity_pid() {
            return city_pid;
        }

        public int getCountry_pid() {
            return country_pid;
        }
    }
}
