package com.jr.jrshop.entities;

/**
 * Sticky event carrying the live JR index shown on the home header.
 */
public class JiGuangInfoMsg {
    private final String index;

    public JiGuangInfoMsg(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
