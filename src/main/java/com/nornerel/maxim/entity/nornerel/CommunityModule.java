/*
 * Holds one module tile as a mutable bean. The six-argument constructor fills everything but ID,
 * which setID adds later, and the setters change fields in place.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One community module tile of a group. active and mobileAccess hold the server flags as text;
 * position is the tile order.
 */
public class CommunityModule {

    private int ID;
    private String name;
    private String code;
    /**
     * This is text, not a boolean, so a test for active must compare the string the server sent
     * rather than read a flag.
     */
    private String active;
    private String mobileAccess;
    private String groupID;
    /**
     * Ordering is left to callers: nothing here sorts tiles, and equal positions are allowed.
     */
    private int position;

    public CommunityModule() {

    }

    /**
     * ID is not an argument and stays 0 until setID is called.
     */
    public CommunityModule(String name, String code, String active, String mobileAccess, String groupID,
                           int position) {
        this.name = name;
        this.code = code;
        this.active = active;
        this.mobileAccess = mobileAccess;
        this.groupID = groupID;
        this.position = position;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMobileAccess() {
        return mobileAccess;
    }

    public void setMobileAccess(String mobileAccess) {
        this.mobileAccess = mobileAccess;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
