/*
 * Holds a product summary as public strings and derives three picture URLs from Picture. The small
 * and big getters return it unchanged, and the normal getter swaps one path segment.
 */
package com.jr.jrshop.entities;

public class ProductVo {
	public String Id;
	public String Name;
	public String Price;
	public String Picture;
	public String Url;
	public String SaleCount;
	public String Desc;

	/**
	 * 小图
	 */
	public String getSmallPicture(){
		return this.Picture;
	}

	/**
	 * 中图
	 */
	public String getNormalPicture(){
		// Replaces every thumbs180/180 with thumbs410/410, so a/thumbs180/180/p.jpg becomes
		// a/thumbs410/410/p.jpg. A URL without that text comes back as is.
		return this.Picture.replace("thumbs180/180", "thumbs410/410");
	}

	/**
	 * 大图
	 */
	public String getBigPicture(){
		return this.Picture;
	}
}
