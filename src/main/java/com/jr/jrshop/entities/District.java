/*
 * A District is an Area that adds nothing; only its type sets it apart.
 */
package com.jr.jrshop.entities;

public class District extends Area {
}
