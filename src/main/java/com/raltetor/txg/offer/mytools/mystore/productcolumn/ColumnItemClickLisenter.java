/*
 * Row callbacks a column list raises: add a child under a parent index, edit a child at a (parent,
 * child) index pair, or edit a parent by its index.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

public interface ColumnItemClickLisenter {

	public void AddChild(int groupposition);
	
	public void EditChild(int groupposition,int position);
	
	public void EditParentName(int position);
	
	
}
