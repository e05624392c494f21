/*
 * Describes one advertisement for display: image URLs in three sizes, a link, text content, an
 * order value and several integer codes for playback, redirect and position. Every field is set
 * and read through plain accessors with no checks, so the meaning of each code depends on whoever
 * fills the object. The class is Serializable, so instances can be passed wherever Java
 * serialization is used.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 广告实体
 */
public class AdsInfo implements Serializable {

	private String AddTime;
	private int AdPlayType;// 广告播放类型
	private String BigUrl;// 大图
	private String Content;
	/**
	 * 跳转分类
	 */
	private int RedirectType;
	/**
	 * 广告类型 0，APP 1，广告
	 */
	private int AdPosition;
	/**
	 * Id is a String rather than a number, so identifiers are compared and passed as text.
	 */
	private String Id;
	private String LinkUrl;// URL
	private String MiddleUrl;
	private String Name;
	/**
	 * Orderby and Position are independent ints, and nothing here sorts by them. A list that needs
	 * a display order has to sort on these values itself.
	 */
	private int Orderby;
	private int PlayType;// 播放类型
	private int Position;
	private String SmallUrl;
	private boolean IsTop;// 是否首页置顶

	/**
	 * The IsTop flag is exposed as isTop and setTop, so its property name is top rather than
	 * isTop.
	 */
	public boolean isTop() {
		return IsTop;
	}
	
	public void setTop(boolean top) {
		IsTop = top;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getAdPosition() {
		return AdPosition;
	}

	public void setAdPosition(int adPosition) {
		this.AdPosition = adPosition;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		this.Position = position;
	}

	public String getBigUrl() {
		return BigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.BigUrl = bigUrl;
	}

	public String getMiddleUrl() {
		return MiddleUrl;
	}

	public void setMiddleUrl(String middleUrl) {
		this.MiddleUrl = middleUrl;
	}

	public String getSmallUrl() {
		return SmallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.SmallUrl = smallUrl;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.LinkUrl = linkUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public int getOrderby() {
		return Orderby;
	}

	public void setOrderby(int orderby) {
		this.Orderby = orderby;
	}

	public int getAdPlayType() {
		return AdPlayType;
	}

	public void setAdPlayType(int adPlayType) {
		this.AdPlayType = adPlayType;
	}

	public int getPlayType() {
		return PlayType;
	}

	public void setPlayType(int playType) {
		this.PlayType = playType;
	}

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getRedirectType() {
        return RedirectType;
    }

    public void setRedirectType(int redirectType) {
        RedirectType = redirectType;
    }
}
