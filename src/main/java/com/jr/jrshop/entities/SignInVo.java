/*
 * Carries a sign-in result as three public integers, with no behaviour of its own.
 */
package com.jr.jrshop.entities;

public class SignInVo {
    public int Status;
    public int Points;
    public int Integral;
}
