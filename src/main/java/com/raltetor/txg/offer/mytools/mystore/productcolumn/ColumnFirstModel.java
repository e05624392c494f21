/*
 * Holds one node of a two-level column tree. Gson fills it from the server's ReObj array by
 * matching field names, so the capitalized field names must match the JSON keys exactly. A parent
 * node carries its sub-columns in Childs. The adapters display Name, and the activity reads Id
 * when it edits or deletes a column.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import java.util.ArrayList;

public class ColumnFirstModel {

	private String Id;
	private String ParentId;
	private String Name;
	private String Logo;
	private String Road;
	private int Orderby;
	private int Level;
	private int Type;
	private boolean isChecked;
	/**
	 * Starts as an empty list, so a node whose JSON has no Childs key still hands
	 * ColumnGridAdapter an empty grid. An explicit JSON null would replace it with null.
	 */
	private ArrayList<ColumnFirstModel> Childs = new ArrayList<ColumnFirstModel>();
	
	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getRoad() {
		return Road;
	}

	public void setRoad(String road) {
		Road = road;
	}

	public int getOrderby() {
		return Orderby;
	}

	public void setOrderby(int orderby) {
		Orderby = orderby;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public ArrayList<ColumnFirstModel> getChilds() {
		return Childs;
	}

	public void setChilds(ArrayList<ColumnFirstModel> childs) {
		Childs = childs;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
	
}
