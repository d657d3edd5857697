/*
 * Event pairing a result code with a message, both fixed in the constructor and exposed only
 * through the two getters.
 */
package com.jr.jrshop.events;

/**
 * wx支付后返回消息
 *
 */
public class WxPayOrderResultEvent {

	private int iRet;
	private String message;

	public WxPayOrderResultEvent(int _iret,String _message) {
		super();
		this.iRet = _iret;
		this.message = _message;
	}

	public int GetRetCode() {
		return this.iRet;
	}
	public String GetMessage() {
		return this.message;
	}
}
