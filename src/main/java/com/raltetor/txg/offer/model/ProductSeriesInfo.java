/*
 * Links a product id and name to a brand id and adds a selection flag, in a Serializable bean with
 * plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ProductSeriesInfo implements Serializable {
    /**
     * A plain String that is not checked against any ProductBrandsInfo entry.
     */
    private String BrandId;
    private String Name;
    private String ProductId;
    /**
     * False until setSelect is called.
     */
    private boolean isSelect;

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
