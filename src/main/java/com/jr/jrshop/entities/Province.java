package com.jr.jrshop.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * An Area that holds its cities; the setter needs an ArrayList, and the getter returns it as a
 * List.
 */
public class Province extends Area {
    private ArrayList<City> citys;

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<City> citys) {
        this.citys = citys;
    }
}
