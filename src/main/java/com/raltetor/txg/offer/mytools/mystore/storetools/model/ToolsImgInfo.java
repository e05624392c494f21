/*
 * A two-field holder that pairs an image URL string with a name, exposed only through getters and
 * setters.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

public class ToolsImgInfo {

    private String Url;
    private String Name;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
