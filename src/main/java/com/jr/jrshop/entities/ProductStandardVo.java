package com.jr.jrshop.entities;

import java.util.ArrayList;
import java.util.List;

public class ProductStandardVo {

	/// <summary>
	/// 标准Id
	/// </summary>
	public String Id;

	/// <summary>
	/// 标准名称
	/// </summary>
	public String Name;

	/// <summary>
	/// 标准值列表
	/// </summary>
	public List<ProductStandardValueVo> Values =new ArrayList<ProductStandardValueVo>();	 		
}
