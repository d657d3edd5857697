/*
 * Checked exception whose public ErrorCode and Message fields are left at their defaults by the
 * only constructor and are assigned directly. ERROR_RESULT_UNKNOW supplies -100.
 */
package com.jr.jrshop.exceptions;

public class HiDataException extends Exception{
 	public int ErrorCode;
    
    public String Message;

    public HiDataException(){    }
  
    
    /// <summary>
    /// 请求结果未知
    /// </summary>
    public static final int ERROR_RESULT_UNKNOW = -100;
    private static final long serialVersionUID = 1L;
    
     
}
