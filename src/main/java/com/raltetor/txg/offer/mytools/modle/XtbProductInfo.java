/*
 * Holds one product choice: an id, a name, two double prices and an isCheck flag that starts false
 * and is changed by setCheck.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbProductInfo {
    /**
     * AccessPrice and AvgPrice are independent doubles; neither is computed from the other here.
     * An unset price reads as 0.0, which looks the same as a real zero price.
     */
    private double AccessPrice;
    private double AvgPrice;
    private String ProductId;
    private String ProductName;
    private boolean isCheck;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public double getAvgPrice() {
        return AvgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        AvgPrice = avgPrice;
    }

    public double getAccessPrice() {
        return AccessPrice;
    }

    public void setAccessPrice(double accessPrice) {
        AccessPrice = accessPrice;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
