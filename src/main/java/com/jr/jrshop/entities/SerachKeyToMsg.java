package com.jr.jrshop.entities;

/**
 * Sticky event: the search keyword handed from MainActivity to the category tab.
 */
public class SerachKeyToMsg {
    private final String key;

    public SerachKeyToMsg(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
