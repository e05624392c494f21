/*
 * Holds four strings, three ints and two flags with plain accessors that store and return values
 * unchanged. Only isSelect has a lower-case field name. Its isSelect/setSelect pair reads as a
 * JavaBeans property select, in the same way isHot/setHot expose IsHot as hot.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*商店品牌类
*/
public class StoreBrandInfo
{
	private String BrandId; 
	 
	private String Name; 
	 
	private String Logo; 
	 
	private String PinYin; 
	 
	/**
	 * Order is a plain int defaulting to 0. Nothing in this class sorts or compares by it.
	 */
	private int Order; 
	 
	private int OfferCount; 
	 
	private boolean IsHot; 
	 
	private int Heat; 
	 
	/**
	 * This flag is not filled from any other field here. It starts false and changes only through
	 * setSelect.
	 */
	private boolean isSelect;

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
	获取Name
	*/
	public String getName(){
		return Name;
	}
	/**
	设置 Name
	*/
	public void setName(String value){
		Name = value;
	}
	/**
	获取Logo
	*/
	public String getLogo(){
		return Logo;
	}
	/**
	设置 Logo
	*/
	public void setLogo(String value){
		Logo = value;
	}
	/**
	获取PinYin
	*/
	public String getPinYin(){
		return PinYin;
	}
	/**
	设置 PinYin
	*/
	public void setPinYin(String value){
		PinYin = value;
	}
	/**
	获取Order
	*/
	public int getOrder(){
		return Order;
	}
	/**
	设置 Order
	*/
	public void setOrder(int value){
		Order = value;
	}
	/**
	获取OfferCount
	*/
	public int getOfferCount(){
		return OfferCount;
	}
	/**
	设置 OfferCount
	*/
	public void setOfferCount(int value){
		OfferCount = value;
	}
	/**
	获取IsHot
	*/
	public boolean isHot(){
		return IsHot;
	}
	/**
	设置 IsHot
	*/
	public void setHot(boolean value){
		IsHot = value;
	}
	/**
	获取Heat
	*/
	public int getHeat(){
		return Heat;
	}
	/**
	设置 Heat
	*/
	public void setHeat(int value){
		Heat = value;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
