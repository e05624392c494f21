/*
 * Holds a product record of string, int, double and boolean fields. Each field is read and written
 * through its own getter and setter with no validation or conversion. Price, OrignalPrice,
 * Voucher, ReturnAmount and MaxHbAmount are independent doubles, and nothing here derives one from
 * another. A caller that changes Price must update any related amount itself. AddTime, BuyTime and
 * EndTime are raw strings that are never parsed or compared.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*商店产品信息
*/
public class StoreProductInfo
{
	private String Id; 
	 
	private String Title; 
	 
	private String BrandName; 
	 
	private String Summary; 
	 
	/**
	 * Sort, SellCount, State, MaxIntegralNum and ViewStock are plain ints. They default to 0 and
	 * accept any value, negative included.
	 */
	private int Sort; 
	 
	private int SellCount; 
	 
	private String PicBig; 
	 
	private String AddTime; 
	 
	private int State; 
	 
	private double Price; 
	 
	private int MaxIntegralNum; 
	 
	private double OrignalPrice; 
	 
	private double Voucher; 
	 
	private String BuyTime; 
	 
	private int ViewStock; 
	 
	private String EndTime; 
	 
	private double ReturnAmount; 
	 
	private double MaxHbAmount;
	
	/**
	 * Starts false. isChoose/setChoose make a JavaBeans property named choose, and nothing else in
	 * the class sets it.
	 */
	private boolean isChoose;


	/**
	获取Id
	*/
	public String getId(){
		return Id;
	}
	/**
	设置 Id
	*/
	public void setId(String value){
		Id = value;
	}
	/**
	获取Title
	*/
	public String getTitle(){
		return Title;
	}
	/**
	设置 Title
	*/
	public void setTitle(String value){
		Title = value;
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
	获取Summary
	*/
	public String getSummary(){
		return Summary;
	}
	/**
	设置 Summary
	*/
	public void setSummary(String value){
		Summary = value;
	}
	/**
	获取Sort
	*/
	public int getSort(){
		return Sort;
	}
	/**
	设置 Sort
	*/
	public void setSort(int value){
		Sort = value;
	}
	/**
	获取SellCount
	*/
	public int getSellCount(){
		return SellCount;
	}
	/**
	设置 SellCount
	*/
	public void setSellCount(int value){
		SellCount = value;
	}
	/**
	获取PicBig
	*/
	public String getPicBig(){
		return PicBig;
	}
	/**
	设置 PicBig
	*/
	public void setPicBig(String value){
		PicBig = value;
	}
	/**
	获取AddTime
	*/
	public String getAddTime(){
		return AddTime;
	}
	/**
	设置 AddTime
	*/
	public void setAddTime(String value){
		AddTime = value;
	}
	/**
	获取State
	*/
	public int getState(){
		return State;
	}
	/**
	设置 State
	*/
	public void setState(int value){
		State = value;
	}
	/**
	获取Price
	*/
	public double getPrice(){
		return Price;
	}
	/**
	设置 Price
	*/
	public void setPrice(double value){
		// Stores the value as given. OrignalPrice, Voucher and ReturnAmount are left unchanged.
		Price = value;
	}
	/**
	获取MaxIntegralNum
	*/
	public int getMaxIntegralNum(){
		return MaxIntegralNum;
	}
	/**
	设置 MaxIntegralNum
	*/
	public void setMaxIntegralNum(int value){
		MaxIntegralNum = value;
	}
	/**
	获取OrignalPrice
	*/
	public double getOrignalPrice(){
		return OrignalPrice;
	}
	/**
	设置 OrignalPrice
	*/
	public void setOrignalPrice(double value){
		OrignalPrice = value;
	}
	/**
	获取Voucher
	*/
	public double getVoucher(){
		return Voucher;
	}
	/**
	设置 Voucher
	*/
	public void setVoucher(double value){
		Voucher = value;
	}
	/**
	获取BuyTime
	*/
	public String getBuyTime(){
		return BuyTime;
	}
	/**
	设置 BuyTime
	*/
	public void setBuyTime(String value){
		BuyTime = value;
	}
	/**
	获取ViewStock
	*/
	public int getViewStock(){
		return ViewStock;
	}
	/**
	设置 ViewStock
	*/
	public void setViewStock(int value){
		// ViewStock is set independently of SellCount; a change to SellCount does not lower it
		// here.
		ViewStock = value;
	}
	/**
	获取EndTime
	*/
	public String getEndTime(){
		return EndTime;
	}
	/**
	设置 EndTime
	*/
	public void setEndTime(String value){
		EndTime = value;
	}
	/**
	获取ReturnAmount
	*/
	public double getReturnAmount(){
		return ReturnAmount;
	}
	/**
	设置 ReturnAmount
	*/
	public void setReturnAmount(double value){
		ReturnAmount = value;
	}
	/**
	获取MaxHbAmount
	*/
	public double getMaxHbAmount(){
		return MaxHbAmount;
	}
	/**
	设置 MaxHbAmount
	*/
	public void setMaxHbAmount(double value){
		MaxHbAmount = value;
	}
	
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}
