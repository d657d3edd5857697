/*
 * Serializable holder of a member's profile and account figures as public fields, most of them
 * strings. UsableBalance parses two of those strings to derive a formatted amount.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;
import java.text.DecimalFormat;

public class UserInfoExtraVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 会员用户主键
	 */
	public String UID;
	/**
	 * 头像
	 */
	public String picture;
	/**
	 * 会员等级
	 */
	public String GradeId;
	/**
	 * 会员等级
	 */
	public String GradeName;
	/**
	 * 真实姓名
	 */
	public String RealName;
	/**
	 * 待确认订单数
	 */
	public String WaitPayCount;
	/**
	 * 待收货订单数
	 */
	public String WaitFinishCount;
	/**
	 * 是否允许使用余额支付
	 */
	public boolean IsOpenBalance;
	/**
	 * 我的余额
	 */
	public 	String Balance;
	/**
	 * 冻结金额（提现申请中的金额）
	 */
	public String RequestBalance;
	
	/**
	 * 我的积分
	 */
	public String Points;
	/**
	 * 我的优惠卷数量
	 */
	public String couponsCount;
	public boolean EnableAppShake;
	
	/**
	 * 是否认证
	 */
	public int ReferralStatus;
	
	/**
	 * 可用余额
	 * @return 可用余额
	 */
	public String UsableBalance(){
		// Balance and RequestBalance must both be strings that Double.parseDouble accepts; a null
		// or non-numeric value throws instead of returning.
		Double ret = Double.parseDouble(this.Balance)-Double.parseDouble(this.RequestBalance);
		// Keeps two decimals with no forced leading zero: Balance 100.5 and RequestBalance 20 give
		// 80.50, while a difference of 0.5 gives .50.
		DecimalFormat df=new DecimalFormat("#.00");
		return df.format(ret);
	}
}
