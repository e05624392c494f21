/*
 * Records one points-redemption entry: when it was created, its id, the points spent, and the
 * gift's name, image and price. Unlike IntegralGoodsDesc, it does not implement Serializable.
 */
package com.raltetor.txg.offer.model;

public class IntegralRecordInfo {
	
	private String DrawTime;  //订单生成时间
	private String Id;
	/**
	 * IntegralNum holds the points count as an int, while the creation time stays an unparsed
	 * string.
	 */
	private int IntegralNum;
	private String Name;    //礼物名称
	private String Image;  //礼物图片
	private double Price;  //礼物价格
	
	public String getDrawTime() {
		return DrawTime;
	}
	public void setDrawTime(String drawTime) {
		DrawTime = drawTime;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(int integralNum) {
		IntegralNum = integralNum;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}

}
