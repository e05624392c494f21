/*
 * Holds nine id, name and code strings, a list of image URL strings and a selection flag. Each is
 * exposed through a getter and setter that store and return values unchanged. Each id and its
 * matching name are independent fields, so setting BrandId does not update BrandName. A caller
 * changing one must set the other itself.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.util.ArrayList;

/**
*商店的sku信息
*/
public class StroeSkusInfo
{
	private String CateId; 
	 
	private String CateName; 
	 
	private String BrandId; 
	 
	private String BrandName; 
	 
	private String ProductId; 
	 
	private String ProductName; 
	 
	private String SkuId; 
	 
	private String SkuName; 
	 
	private String Code; 
	 
	/**
	 * Starts as an empty list and becomes null only if setImgUrl is given null. getImgUrl returns
	 * the list itself, so adding to it alters this record.
	 */
	private ArrayList<String> ImgUrl = new ArrayList<String>(); 
	 
	/**
	 * Defaults to false, and no other field here sets it. isSelect/setSelect make a JavaBeans
	 * property named select.
	 */
	private boolean isSelect; 


	/**
	获取CateId
	*/
	public String getCateId(){
		return CateId;
	}
	/**
	设置 CateId
	*/
	public void setCateId(String value){
		CateId = value;
	}
	/**
	获取CateName
	*/
	public String getCateName(){
		return CateName;
	}
	/**
	设置 CateName
	*/
	public void setCateName(String value){
		CateName = value;
	}
	/**
	获取BrandId
	*/
	public String getBrandId(){
		return BrandId;
	}
	/**
	设置 BrandId
	*/
	public void setBrandId(String value){
		BrandId = value;
	}
	/**
	获取BrandName
	*/
	public String getBrandName(){
		return BrandName;
	}
	/**
	设置 BrandName
	*/
	public void setBrandName(String value){
		BrandName = value;
	}
	/**
	获取ProductId
	*/
	public String getProductId(){
		return ProductId;
	}
	/**
	设置 ProductId
	*/
	public void setProductId(String value){
		ProductId = value;
	}
	/**
	获取ProductName
	*/
	public String getProductName(){
		return ProductName;
	}
	/**
	设置 ProductName
	*/
	public void setProductName(String value){
		ProductName = value;
	}
	/**
	获取SkuId
	*/
	public String getSkuId(){
		return SkuId;
	}
	/**
	设置 SkuId
	*/
	public void setSkuId(String value){
		SkuId = value;
	}
	/**
	获取SkuName
	*/
	public String getSkuName(){
		return SkuName;
	}
	/**
	设置 SkuName
	*/
	public void setSkuName(String value){
		SkuName = value;
	}
	/**
	获取Code
	*/
	public String getCode(){
		return Code;
	}
	/**
	设置 Code
	*/
	public void setCode(String value){
		Code = value;
	}
	/**
	获取ImgUrl
	*/
	public ArrayList<String> getImgUrl(){
		return ImgUrl;
	}
	/**
	设置 ImgUrl
	*/
	public void setImgUrl(ArrayList<String> value){
		ImgUrl = value;
	}
	/**
	获取isSelect
	*/
	public boolean isSelect(){
		return isSelect;
	}
	/**
	设置 isSelect
	*/
	public void setSelect(boolean value){
		isSelect = value;
	}
}
