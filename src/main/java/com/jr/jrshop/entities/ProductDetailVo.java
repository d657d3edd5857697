/*
 * Holds one product's detail data as public fields, mostly strings, plus lists of images,
 * standards and SKUs. Its two methods walk every standard's values and pick out those whose
 * hasImage is true: one counts them and caches the count, the other returns them freshly on each
 * call.
 */
package com.jr.jrshop.entities;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailVo {

	public String Id;

	public String Name;

	public String ActivityUrl;

	public String Desc;

	public String MarketPrice;

	public String Price;

	public String ConsultationCount;

	public String ReviewCount;

	public String SaleCount;

	public String Stock;

	public String PromotionType;

	public String PromotionContent;

	public String PromotionTitle;

	public Double Freight;

	public String CouponContent;

	public String GiftContent;

	public String DefaultSKUId;

	public String ProductReduce;

	public boolean IsOpenSale =true;

	public boolean IsFavorite =false;

	public boolean HasStore;

	public boolean HasPromotion =false;

	public boolean IsSupportPodrequest;

	public List<String> Images =new ArrayList<String>();	

	public List<ProductStandardVo> Standards =new ArrayList<ProductStandardVo>(); 

	public List<ProductSkuVo> SKUs =new ArrayList<ProductSkuVo>();

	/**
	 * Counts only on a call made while SkuImageCount is negative and returns the stored value
	 * afterwards, so values added later are not counted unless SkuImageCount is set below zero
	 * again. Example: two standards whose values are flagged true,false and true give 2. Every
	 * hasImage must be non-null, since the Boolean is unboxed in the test.
	 */
	public int GetSkuImageCount(){
		if (this.SkuImageCount<0){
			this.SkuImageCount =0;
			for (int i=0;i< this.Standards.size();i++){
				ProductStandardVo s = this.Standards.get(i);
				for (int j=0;j<s.Values.size();j++){
					if (s.Values.get(j).hasImage){
						this.SkuImageCount+=1;
					}
				}
			}
		}
		return this.SkuImageCount;
	}

	/**
	 * -1 means the count has not been computed yet.
	 */
	public int SkuImageCount =-1;

	/**
	 * Rebuilds the list on every call in standard order, then value order, so it always reflects
	 * the current Standards.
	 */
	public List<ProductStandardValueVo> GetSkuImages(){
		List<ProductStandardValueVo> result =new ArrayList<ProductStandardValueVo>();
		for (int i=0;i< this.Standards.size();i++){
			ProductStandardVo s = this.Standards.get(i);
			for (int j=0;j<s.Values.size();j++){
				if (s.Values.get(j).hasImage){
					result.add(s.Values.get(j));
				}
			}
		}
		return  result;
	}
}
