/*
 * Carries a seller group's name and logo as two nullable Strings in a Serializable bean with
 * accessors only.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class SellerGroups implements Serializable {
    private String Logo;
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

}
