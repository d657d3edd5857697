package com.jr.jrshop.entities;

import java.io.Serializable;

/**
 * Older product detail reply; only its data type is named.
 */
public class ProDetailBean {

    public static class DataBean implements Serializable {
    }
}
