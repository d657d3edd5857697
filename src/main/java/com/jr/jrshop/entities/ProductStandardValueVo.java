package com.jr.jrshop.entities;

public class ProductStandardValueVo {	 	

	/// <summary>
	/// 标准值Id
	/// </summary>
	public String Id;

	/// <summary>
	/// 标准值
	/// </summary>
	public String Name;

	/// <summary>
	/// 标准值图片
	/// </summary>
	public String ImageUrl;

	/// <summary>
	/// 显示顺序
	/// </summary>
	public int Index;

	/// <summary>
	/// 是否有上传图片
	/// </summary>
	public Boolean hasImage;

	/// <summary>
	/// 是否有库存
	/// </summary>
	public Boolean hasStock;

}
