/*
 * Holds a product id, a product name and a selection flag that starts false. Each getter returns
 * its field unchanged, and each setter stores its argument as is.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*商店系列类
*/
public class StoreSeriesInfo
{
	private String ProductId; 
	 
	private String ProductName;
	
	private boolean isSelect;
	/**
	获取ProductId
	*/
	public String getProductId(){
		return ProductId;
	}
	/**
	获取ProductName
	*/
	public String getProductName(){
		return ProductName;
	}
	/**
	设置 ProductId
	*/
	public void setProductId(String value){
		ProductId = value;
	}
	/**
	设置 ProductName
	*/
	public void setProductName(String value){
		ProductName = value;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
