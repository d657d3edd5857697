/*
 * Plain holder of an area row's id, name, parent id and depth, all kept as strings. Parent id and
 * depth have setters here but no getters.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;

/**
 * pst_area 表的一行；省、市、区共用，下拉框显示名称
 */
public class Area implements Serializable {
    private String area_id;
    private String area_name;
    private String area_parent_id;
    private String area_deep;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_parent_id(String area_parent_id) {
        this.area_parent_id = area_parent_id;
    }

    public void setArea_deep(String area_deep) {
        this.area_deep = area_deep;
    }

    /**
     * Returns area_name unchanged, which is null when no name was set.
     */
    @Override
    public String toString() {
        return area_name;
    }
}
