/*
 * Holds one logistics tracking step: its content, its time as a string, and a remark.
 */
package com.raltetor.txg.offer.model;

public class LogisticsInfo {
	
	private String AcceptStation;  // 物流内容
	private String AcceptTime;
	/**
	 * Remark starts empty rather than null, so getRemark returns non-null unless setRemark(null)
	 * is called.
	 */
	private String Remark = "";  //备注
	
	public String getAcceptStation() {
		return AcceptStation;
	}
	public void setAcceptStation(String acceptStation) {
		AcceptStation = acceptStation;
	}
	public String getAcceptTime() {
		return AcceptTime;
	}
	public void setAcceptTime(String acceptTime) {
		AcceptTime = acceptTime;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

}
