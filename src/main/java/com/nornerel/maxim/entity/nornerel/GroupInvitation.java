/*
 * Holds one invitation to a group as plain data: the inviter's user ID, name and image, the group
 * ID and name, a message, an image, an action ID, an int type and a creation time kept as a
 * String. It can be built empty and filled through setters, or in one call through a
 * twelve-argument constructor whose parameters follow the field order.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class GroupInvitation implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private String groupID;
    private String name;
    private String inviterUserID;
    /**
     * createdAt is stored as text with no parsing, so its format is whatever the caller passes.
     */
    private String createdAt;
    private String message;
    private String image;
    /**
     * type is an int defaulting to 0 under the empty constructor, and nothing here limits its
     * range.
     */
    private int type;
    private String actionID;
    private String groupName;
    private String inviterName;
    private String inviterImage;

    public GroupInvitation() {

    }

    /**
     * Because the first parameter is named ID, exactly like the field, this.ID is required; a bare
     * ID = ID would assign the parameter to itself and leave the field at 0. Ten of the twelve
     * arguments are Strings, so a reordered call among them still compiles.
     */
    public GroupInvitation(int ID, String groupID, String name, String inviterUserID, String createdAt, String message,
                           String image, int type, String actionID, String groupName, String inviterName, String inviterImage) {
        this.ID = ID;
        this.groupID = groupID;
        this.name = name;
        this.inviterUserID = inviterUserID;
        this.createdAt = createdAt;
        this.message = message;
        this.image = image;
        this.type = type;
        this.actionID = actionID;
        this.groupName = groupName;
        this.inviterName = inviterName;
        this.inviterImage = inviterImage;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInviterUserID() {
        return inviterUserID;
    }

    public void setInviterUserID(String inviterUserID) {
        this.inviterUserID = inviterUserID;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInviterImage() {
        return inviterImage;
    }

    public void setInviterImage(String inviterImage) {
        this.inviterImage = inviterImage;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

}
