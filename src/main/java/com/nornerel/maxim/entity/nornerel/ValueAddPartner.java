/*
 * Holds one partner's image parts, name, description, link and group, plus a numeric ID. The
 * seven-argument constructor fills everything except ID, which stays 0 until setID is called. The
 * empty constructor leaves every field at its default.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One value-added partner of a group. The image is rootUrl + imagePath + imageName; actionUrl is
 * opened on tap.
 */
public class ValueAddPartner {

    private int ID;
    private String rootUrl;
    private String name;
    private String description;
    private String actionUrl;
    private String imagePath;
    private String imageName;
    private String groupID;

    public ValueAddPartner() {

    }

    /**
     * Takes no ID, so a partner built here has ID 0 until setID runs. The seven String parameters
     * go to the same-named fields in order, and swapping two of them still compiles.
     */
    public ValueAddPartner(String rootUrl, String name, String description, String actionUrl,
                           String imagePath, String imageName, String groupID) {
        this.rootUrl = rootUrl;
        this.name = name;
        this.description = description;
        this.actionUrl = actionUrl;
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.groupID = groupID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * getRootUrl, getImagePath and getImageName return the image parts separately; this class does
     * not join them into one address.
     */
    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
