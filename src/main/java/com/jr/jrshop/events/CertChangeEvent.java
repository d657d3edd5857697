/*
 * Event object carrying one integer count, fixed at construction.
 */
package com.jr.jrshop.events;

public class CertChangeEvent {
	private int productCount;
	
	public CertChangeEvent(int _count)
	{
		this.productCount=_count;
	}
	
	public int getCount()
	{
		return this.productCount;
	}
}
