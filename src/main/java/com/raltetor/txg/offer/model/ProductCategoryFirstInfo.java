/*
 * Represents a category node that carries three child lists of brands, ends and product series,
 * each an ArrayList of the matching bean. The getters hand back the stored lists themselves, so
 * adding to or removing from a returned list changes this node, and each list is null until its
 * setter runs. ParentId and IsHasChild describe the node's place in a hierarchy, but the class
 * neither builds nor checks that hierarchy. It does not implement Serializable, although the beans
 * in its lists do.
 */
package com.raltetor.txg.offer.model;

import java.util.ArrayList;

public class ProductCategoryFirstInfo {
    private ArrayList<ProductBrandsInfo> Brands;
    private ArrayList<ProductEndsInfo> Ends;
    private String Id;
    /**
     * Stored independently of the lists, so a node may report children while Brands, Ends or
     * Products is null or empty.
     */
    private boolean IsHasChild;
    private boolean IsStandard;
    private String Name;
    private String ParentId;
    private String Remark;
    private ArrayList<ProductSeriesInfo> Products;
    /**
     * Local selection flag, false until setSelect is called.
     */
    private boolean isSelect;

    public boolean isHasChild() {
        return IsHasChild;
    }

    public void setHasChild(boolean hasChild) {
        IsHasChild = hasChild;
    }

    public boolean isStandard() {
        return IsStandard;
    }

    public void setStandard(boolean standard) {
        IsStandard = standard;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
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
        Name = name;
    }

    public ArrayList<ProductEndsInfo> getEnds() {
        return Ends;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes show
     * through getEnds; the other list setters behave the same way.
     */
    public void setEnds(ArrayList<ProductEndsInfo> ends) {
        Ends = ends;
    }

    public ArrayList<ProductBrandsInfo> getBrands() {
        return Brands;
    }

    public void setBrands(ArrayList<ProductBrandsInfo> brands) {
        Brands = brands;
    }

    public ArrayList<ProductSeriesInfo> getProducts() {
        return Products;
    }

    public void setProducts(ArrayList<ProductSeriesInfo> products) {
        Products = products;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
