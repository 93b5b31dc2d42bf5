/*
 * Holds one gallery row as a Serializable bean with two constructors, one for each entry kind,
 * plus setters. ID is never a constructor argument and is set later through setID.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One construction gallery entry. A header entry has a name and description; a media entry has
 * mediaID, imageName and imagePath, and an empty name. Both carry the galleryID of their item.
 */
public class ConstructionGallery implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private int galleryID;
    private String rootUrl;
    private String name;
    private String description;
    private int mediaID;
    private String imageName;
    private String imagePath;
    private String groupID;

    /**
     * Leaves every text field null and every int 0, unlike the media constructor, which sets name
     * and description to empty strings.
     */
    public ConstructionGallery() {

    }

    /**
     * Builds a header entry, leaving mediaID at 0 and imageName and imagePath null. For example,
     * passing (5, root, "Block A", "desc", g) gives galleryID 5, mediaID 0 and imageName null.
     */
    public ConstructionGallery(int galleryID, String rootUrl, String name, String description,
                               String groupID) {
        this.galleryID = galleryID;
        this.rootUrl = rootUrl;
        this.name = name;
        this.description = description;
        this.groupID = groupID;
    }

    /**
     * Builds a media entry, in which name and description become empty strings rather than null,
     * so code that reads them needs no null check for these rows. An empty name tells them apart
     * from header rows only if header names are never empty.
     */
    public ConstructionGallery(int galleryID, String rootUrl, int mediaID, String imageName, String imagePath,
                               String groupID) {
        this.galleryID = galleryID;
        this.rootUrl = rootUrl;
        this.name = "";
        this.description = "";
        this.mediaID = mediaID;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.groupID = groupID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getGalleryID() {
        return galleryID;
    }

    public void setGalleryID(int galleryID) {
        this.galleryID = galleryID;
    }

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

    public int getMediaID() {
        return mediaID;
    }

    public void setMediaID(int mediaID) {
        this.mediaID = mediaID;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
