package com.jr.jrshop.ui.activities.products;

/**
 * Event: a keyword chosen on the search screen.
 */
public class SerachKeyMsg {
    private final String key;

    public SerachKeyMsg(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
