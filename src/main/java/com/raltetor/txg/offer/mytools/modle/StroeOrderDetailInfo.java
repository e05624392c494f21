/*
 * Holds a serializable order line: four strings, a double price, two int counts and a list of IMEI
 * strings. StoreOrderInfo keeps these in its Details list. This class must therefore stay
 * Serializable for a whole order to serialize.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商店订单明细信息
 */
public class StroeOrderDetailInfo implements Serializable {

	private String Id;
	
	private String ProductImg;

	private String Title;
	
	private String Summary;
	
	private double Price;
	
	private int BuyCount;
	
	/**
	 * ImeiCount is a stored int, not derived from Imeis. The two can differ unless the caller
	 * keeps them in step.
	 */
	private int ImeiCount;
	
	/**
	 * Starts as an empty list. getImeis returns this same list, and setImeis replaces it with the
	 * argument as given, null included.
	 */
	private ArrayList<String> Imeis = new ArrayList<String>();
	
	public String getId() {
		return Id;
	}

	public void setId(String value) {
		Id = value;
	}
	

	public String getProductImg() {
		return ProductImg;
	}

	public void setProductImg(String value) {
		ProductImg = value;
	}

	/**
	 * 获取Title
	 */
	public String getTitle(){
		return Title;
	}
	/**
	 * 设置 Title
	 */
	public void setTitle(String value){
		Title = value;
	}
	/**
	 * 获取Summary
	 */
	public String getSummary(){
		return Summary;
	}
	/**
	 * 设置 Summary
	 */
	public void setSummary(String value){
		Summary = value;
	}
	/**
	 * 获取Price
	 */
	public double getPrice(){
		return Price;
	}
	/**
	 * 设置 Price
	 */
	public void setPrice(double value){
		Price = value;
	}
	/**
	 * 获取BuyCount
	 */
	public int getBuyCount(){
		return BuyCount;
	}
	/**
	 * 设置 BuyCount
	 */
	public void setBuyCount(int value){
		BuyCount = value;
	}
	/**
	 * 获取ImeiCount
	 */
	public int getImeiCount(){
		return ImeiCount;
	}
	/**
	 * 设置 ImeiCount
	 */
	public void setImeiCount(int value){
		ImeiCount = value;
	}
	
	public ArrayList<String> getImeis() {
		return Imeis;
	}

	public void setImeis(ArrayList<String> imeis) {
		Imeis = imeis;
	}
}
