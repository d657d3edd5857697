package com.jr.jrshop.entities;

/**
 * Whether the consumer VIP fee was paid; handed from the VIP screen to the merchant screen.
 */
public class PayVIPBean {

    private boolean pay;

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }
}
