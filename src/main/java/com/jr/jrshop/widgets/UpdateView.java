package com.jr.jrshop.widgets;

/**
 * Told when the cart's selection changes.
 */
public interface UpdateView {
    void update(boolean isAllSeleted, int count, float money);
}
