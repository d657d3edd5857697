/*
 * An Area that also holds its districts; getDistricts returns the stored list itself, and it is
 * null until it is set or parsed.
 */
package com.jr.jrshop.entities;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private ArrayList<District> districts;

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<District> districts) {
        this.districts = districts;
    }
}
