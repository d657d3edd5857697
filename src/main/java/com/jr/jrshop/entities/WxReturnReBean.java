/*
 * Declares an empty class with no fields or methods.
 */
package com.jr.jrshop.entities;

public class WxReturnReBean {
}
