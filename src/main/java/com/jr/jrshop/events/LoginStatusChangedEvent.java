/*
 * Event object carrying a login flag that is set once in the constructor; being a Boolean, it can
 * be null.
 */
package com.jr.jrshop.events;

/**
 * 登录状态改变事件
 *
 */
public class LoginStatusChangedEvent {

	private Boolean isLogined;

	public LoginStatusChangedEvent(Boolean _isLogined) {
		super();
		this.isLogined = _isLogined;
	}

	public Boolean IsLogined() {
		return this.isLogined;
	}

}
