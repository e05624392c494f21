/*
 * Models a tool menu item that can nest: besides id, name, URL, icon path and int codes for link
 * type, platform type, position and sort order, it holds a list of child ToolsMenusInfo objects,
 * so a whole menu tree hangs off its root.
 */
package com.raltetor.txg.offer.model;

import java.util.ArrayList;

public class ToolsMenusInfo {
    private String Id;
    private int LinkType;
    private String Name;
    private int Orderby;
    private int PlatfromType;
    private int Position;
    private String Url;
    private String IconPath;
    /**
     * Held by reference and null until set; a tree walker must treat null as no children, and any
     * depth limit or cycle check belongs to the caller.
     */
    private ArrayList<ToolsMenusInfo> Childs;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int linkType) {
        LinkType = linkType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOrderby() {
        return Orderby;
    }

    public void setOrderby(int orderby) {
        Orderby = orderby;
    }

    public int getPlatfromType() {
        return PlatfromType;
    }

    public void setPlatfromType(int platfromType) {
        PlatfromType = platfromType;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public ArrayList<ToolsMenusInfo> getChilds() {
        return Childs;
    }

    public void setChilds(ArrayList<ToolsMenusInfo> childs) {
        Childs = childs;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }
}
