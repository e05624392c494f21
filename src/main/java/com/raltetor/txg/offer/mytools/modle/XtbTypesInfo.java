/*
 * Pairs a ScreenInsuranceId with its display name, ScreenInsuranceName. Both are strings that
 * start as null and change only through their setters.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbTypesInfo {
    private String ScreenInsuranceId;
    private String ScreenInsuranceName;

    public String getScreenInsuranceId() {
        return ScreenInsuranceId;
    }

    public void setScreenInsuranceId(String screenInsuranceId) {
        ScreenInsuranceId = screenInsuranceId;
    }

    public String getScreenInsuranceName() {
        return ScreenInsuranceName;
    }

    public void setScreenInsuranceName(String screenInsuranceName) {
        ScreenInsuranceName = screenInsuranceName;
    }
}
