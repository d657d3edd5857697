package com.jr.jrshop.entities;

/**
 * 预付款帐户：Balance、RequestBalance 与 UsableBalance() 同会员信息
 */
public class BalanceVo extends UserInfoExtraVo {
}
