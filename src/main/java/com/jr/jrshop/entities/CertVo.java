package com.jr.jrshop.entities;

/**
 * One cart row as the screen's flat list holds it.
 */
public class CertVo {
    public String SkuId;
    public String ProductId;
    /** 0 an ordinary goods, 1 a gift. */
    public int Type;
    public boolean Selected;
    public boolean HasStore;
    public int Quantity;
    public int Stock;
    public String Price;
}
