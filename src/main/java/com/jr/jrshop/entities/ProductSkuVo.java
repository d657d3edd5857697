package com.jr.jrshop.entities;

public class ProductSkuVo {	 	

	/// <summary>
	/// Id
	/// </summary>
	public String Id;


	/// <summary>
	/// 进货价
	/// </summary>
	public String CostPrice;

	/// <summary>
	/// 售价
	/// </summary>
	public String SalePrice;

	/// <summary>
	/// 库存
	/// </summary>
	public int Stock;  
}
