/*
 * Pairs a reason text and a description with a check flag, which defaults to false, through plain
 * getters and setters.
 */
package com.raltetor.txg.offer.model;

public class ReasonModel {
	private String Reason;
	private String Des;
	private boolean isCheck;

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}
}
