package com.jr.jrshop.entities;

/**
 * Whether the cart's selection was handed on.
 */
public class IsNotify {

    private boolean isnotify;

    public void setIsnotify(boolean isnotify) {
        this.isnotify = isnotify;
    }
}
