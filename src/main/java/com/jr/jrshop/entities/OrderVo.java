package com.jr.jrshop.entities;

/**
 * An order of the old backend.
 */
public class OrderVo {
}
