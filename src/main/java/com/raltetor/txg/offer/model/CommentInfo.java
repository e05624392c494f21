/*
 * Holds one product review: its text, star score and time, the ids of the review, order detail,
 * product and user, and the user name. All fields are plain and are reached only through
 * accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	/** 添加时间 */
	private String AddTime;
	/** 评论 */
	private String Content;
	/** id */
	private String Id;
	/** 订单详情id */
	private String ODetailId;
	/** 产品id */
	private String RProductId;
	/** 用户id */
	private String UserId;
	/** 用户名 */
	private String UserName;
	/** 评论分数 */
	private int Stars;

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * All ids here are Strings, so they link the review to an order detail, product and user by
	 * text value only; nothing checks that the referenced records exist.
	 */
	public String getODetailId() {
		return ODetailId;
	}

	public void setODetailId(String oDetailId) {
		ODetailId = oDetailId;
	}

	public String getRProductId() {
		return RProductId;
	}

	public void setRProductId(String rProductId) {
		RProductId = rProductId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getStars() {
		return Stars;
	}

	/**
	 * setStars applies no range check, so any int is stored as the score and bounds must be
	 * enforced by the caller.
	 */
	public void setStars(int stars) {
		Stars = stars;
	}

}
