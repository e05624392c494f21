/*
 * Holds an order line: DetailId, ProductImg, Title, Summary and ColumnName strings, three doubles,
 * a buy count and a product type. Each is returned and stored unchanged by its own accessors. The
 * id field is DetailId rather than Id. UnionOderInfo holds these in its Details list.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*好邻友订单明细信息
*/
public class UnionOrderDetailInfo
{
	private String DetailId; 
	 
	private String ProductImg; 
	 
	private String Title; 
	 
	private String Summary; 
	 
	/**
	 * Price, OrignalPrice and ReturnAmount are independent doubles. Nothing here computes a line
	 * total from Price and BuyCount or a difference between prices, so callers must do that
	 * themselves.
	 */
	private double Price; 
	 
	private int BuyCount; 
	 
	private String ColumnName; 
	 
	private double OrignalPrice; 
	 
	private double ReturnAmount; 
	 
	/**
	 * ProductType is a bare int defaulting to 0; no codes are defined here.
	 */
	private int ProductType; 


	/**
	获取DetailId
	*/
	public String getDetailId(){
		return DetailId;
	}
	/**
	设置 DetailId
	*/
	public void setDetailId(String value){
		DetailId = value;
	}
	/**
	获取ProductImg
	*/
	public String getProductImg(){
		return ProductImg;
	}
	/**
	设置 ProductImg
	*/
	public void setProductImg(String value){
		ProductImg = value;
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
	获取Price
	*/
	public double getPrice(){
		return Price;
	}
	/**
	设置 Price
	*/
	public void setPrice(double value){
		Price = value;
	}
	/**
	获取BuyCount
	*/
	public int getBuyCount(){
		return BuyCount;
	}
	/**
	设置 BuyCount
	*/
	public void setBuyCount(int value){
		BuyCount = value;
	}
	/**
	获取ColumnName
	*/
	public String getColumnName(){
		return ColumnName;
	}
	/**
	设置 ColumnName
	*/
	public void setColumnName(String value){
		ColumnName = value;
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
	获取ProductType
	*/
	public int getProductType(){
		return ProductType;
	}
	/**
	设置 ProductType
	*/
	public void setProductType(int value){
		ProductType = value;
	}
}
