/*
 * Serializable holder of the logged-in user's key, session token and grade id as public strings.
 */
package com.jr.jrshop.entities;

import java.io.Serializable;

public class UserInfoVo implements Serializable { 

	private static final long serialVersionUID = 1L;

	/**
	 * 用户主键
	 */
	public String UID;

	/**
	 * 用户授权码
	 */
	public String SessionToken;

	/**
	 * 会员等级
	 */
	public String GradeId;



}
