/*
 * Public fields give a record's name, its HappendAt time and its points.
 */
package com.jr.jrshop.entities;

/**
 * 积分记录
 */
public class PointVo {
    public String Name;
    public String HappendAt;
    public int Point;
}
