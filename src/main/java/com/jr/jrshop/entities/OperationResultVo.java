/*
 * Public fields say whether an operation succeeded and give its message.
 */
package com.jr.jrshop.entities;

/**
 * 操作结果
 */
public class OperationResultVo {
	public boolean Success;
	public String Message;
}
