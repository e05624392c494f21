/*
 * Serializable bean for one popular product entry: name, price, picture URL, product type code,
 * category and brand id/name pairs, product and SKU ids, and a Hot score. Each field has a getter
 * and setter, and no value is computed.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class HotProductInfo implements Serializable{
	
	private String RProductName;
	/**
	 * Price is a double, so values like 0.1 are not held exactly; convert before summing or
	 * comparing money.
	 */
	private double Price; //商品价格
	private String PictureImage;  //图片地址
	private int ProductType;
	/**
	 * CateId and CateName, like BrandId and BrandName, are set separately, and nothing keeps each
	 * pair consistent.
	 */
	private String CateId;
	private String CateName;
	private String BrandId;
	private String BrandName;
	private String RProductId;
	private String SkuId;
	/**
	 * Hot is a raw int; no ordering or range is applied here.
	 */
	private int Hot;
	public String getRProductName() {
		return RProductName;
	}
	public void setRProductName(String rProductName) {
		RProductName = rProductName;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getPictureImage() {
		return PictureImage;
	}
	public void setPictureImage(String pictureImage) {
		PictureImage = pictureImage;
	}
	public int getProductType() {
		return ProductType;
	}
	public void setProductType(int productType) {
		ProductType = productType;
	}
	public String getCateId() {
		return CateId;
	}
	public void setCateId(String cateId) {
		CateId = cateId;
	}
	public String getCateName() {
		return CateName;
	}
	public void setCateName(String cateName) {
		CateName = cateName;
	}
	public String getBrandId() {
		return BrandId;
	}
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getRProductId() {
		return RProductId;
	}
	public void setRProductId(String rProductId) {
		RProductId = rProductId;
	}
	public String getSkuId() {
		return SkuId;
	}
	public void setSkuId(String skuId) {
		SkuId = skuId;
	}
	public int getHot() {
		return Hot;
	}
	public void setHot(int hot) {
		Hot = hot;
	}
	
}
