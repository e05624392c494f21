/*
 * Describes one step of a handling flow by name, description, URL and sort number, all plain
 * fields with accessors.
 */
package com.raltetor.txg.offer.model;

/** 处理流程 */
public class HandleFlowModel {
	/** 描述 */
	private String Des;
	/** 名称 */
	private String Name;
	/** Url */
	private String Url;
	/** 排序 */
	private int Sort;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Sort is only stored, and nothing in this class orders steps by it.
	 */
	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

}
