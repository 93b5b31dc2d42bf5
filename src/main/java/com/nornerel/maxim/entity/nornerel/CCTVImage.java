/*
 * Immutable snapshot record: the constructor sets all five fields and there are no setters, so an
 * instance keeps the values it was built with. It is Serializable with version 1L, so it can be
 * sent whole through Java serialization.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One stored CCTV snapshot. filename is the name of the image file in local storage.
 */
public class CCTVImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private String name;
    private String date;
    private String filename;
    private String groupID;

    public CCTVImage(int ID, String name, String date, String filename, String groupID) {
        this.ID = ID;
        this.name = name;
        this.date = date;
        this.filename = filename;
        this.groupID = groupID;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getFilename() {
        return filename;
    }

    public String getGroupID() {
        return groupID;
    }
}
