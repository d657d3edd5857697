/*
 * Gson target of the address list reply. The outer fields have only getters, because Gson fills
 * private fields by reflection. Each DataBean is Serializable and also has setters, so an address
 * can be edited locally as well as parsed.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Address/address_list 的返回：收货地址列表
 */
public class AddressManagerBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * AddAddressBean.DataBean extends this class, so a field added here also appears in the write
     * reply's data.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String phone;
        private String province_name;
        private String city_name;
        private String country_name;
        private String address;
        //1 默认地址，2 非默认
        private String is_default;

        /**
         * The reply's key is id, read into an int; a value Gson cannot read as a number makes the
         * whole parse fail.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
