package com.jr.jrshop.entities;

/**
 * Sticky event: the search keyword handed from MainActivity to the category tab.
 */
public class SerachKeyToMsg1 {
    private final String key;

    public SerachKeyToMsg1(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
