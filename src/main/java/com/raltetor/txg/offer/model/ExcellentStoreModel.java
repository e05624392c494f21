/*
 * Summarises one featured store for a listing: seller id, store name, monthly and quarterly sales,
 * product count, a Urls list, and whether the current user follows the store. The class has plain
 * accessors only.
 */
package com.raltetor.txg.offer.model;

import java.util.ArrayList;

public class ExcellentStoreModel {
	private String SellerId;
	private String StoreName;
	/**
	 * The sales and product counts are Strings, so they are held as text, and any arithmetic on
	 * them needs parsing first.
	 */
	private String MonthSellCount;
	private String QuarterSellCount;
	private String RProductCount;
    /**
     * 是不是已经关注
     */
    private boolean IsFocus;
    /**
     * Urls is a raw ArrayList, so the compiler does not check its element type and reads need a
     * cast. getUrls returns the stored list itself.
     */
    private ArrayList Urls;

	public String getSellerId() {
		return SellerId;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getMonthSellCount() {
		return MonthSellCount;
	}

	public void setMonthSellCount(String monthSellCount) {
		MonthSellCount = monthSellCount;
	}

	public String getQuarterSellCount() {
		return QuarterSellCount;
	}

	public void setQuarterSellCount(String quarterSellCount) {
		QuarterSellCount = quarterSellCount;
	}

	public String getRProductCount() {
		return RProductCount;
	}

	public void setRProductCount(String rProductCount) {
		RProductCount = rProductCount;
	}

	public ArrayList getUrls() {
		return Urls;
	}

	public void setUrls(ArrayList urls) {
		Urls = urls;
	}

    /**
     * IsFocus starts false and is exposed as the property focus through isFocus and setFocus.
     */
    public boolean isFocus() {
        return IsFocus;
    }

    public void setFocus(boolean focus) {
        IsFocus = focus;
    }
}
