/*
 * Holds one ownership transfer request as a Serializable bean filled through setters after the
 * no-arg constructor. The current owner is kept only by ID, display name and image, while the new
 * owner also carries first and last name, email and phone. All values, dates included, are text
 * and start null.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One request to transfer the ownership of a group, with the current and the new owner.
 */
public class GroupTransferStatus implements Serializable {

    /**
     * Version 1L for Java serialization; keep it when fields are only added, so older serialized
     * copies can still be read.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String groupID;
    /**
     * groupName is stored next to groupID, so a screen can show the name without a lookup, but it
     * stays the text it was set to even if the group is renamed later.
     */
    private String groupName;
    private String type;
    /**
     * status is free text; nothing here limits it to a set of values or checks it against
     * expireDate.
     */
    private String status;
    /**
     * startDate, expireDate and createdAt are strings, so comparing them, for example to see
     * whether a request has expired, needs parsing unless their format sorts correctly as text.
     */
    private String startDate;
    private String expireDate;
    private String createdAt;
    /**
     * currentOwnerID and newOwnerID are set separately, and nothing here stops both from naming
     * the same user.
     */
    private String currentOwnerID;
    private String currentOwnerDisplayName;
    private String currentOwnerProfileImage;
    private String newOwnerID;
    private String newOwnerDisplayName;
    /**
     * The new owner's first name, last name and display name are separate fields, and nothing here
     * derives one from the others.
     */
    private String newOwnerFirstName;
    private String newOwnerLastName;
    private String newOwnerEmail;
    private String newOwnerPhone;
    private String newOwnerProfileImage;

    /**
     * All eighteen fields start null, and setters fill them one by one, so an instance can be left
     * half-filled if a setter is skipped.
     */
    public GroupTransferStatus() {

    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCurrentOwnerID() {
        return currentOwnerID;
    }

    public void setCurrentOwnerID(String currentOwnerID) {
        this.currentOwnerID = currentOwnerID;
    }

    public String getCurrentOwnerDisplayName() {
        return currentOwnerDisplayName;
    }

    public void setCurrentOwnerDisplayName(String currentOwnerDisplayName) {
        this.currentOwnerDisplayName = currentOwnerDisplayName;
    }

    public String getCurrentOwnerProfileImage() {
        return currentOwnerProfileImage;
    }

    public void setCurrentOwnerProfileImage(String currentOwnerProfileImage) {
        this.currentOwnerProfileImage = currentOwnerProfileImage;
    }

    public String getNewOwnerID() {
        return newOwnerID;
    }

    public void setNewOwnerID(String newOwnerID) {
        this.newOwnerID = newOwnerID;
    }

    public String getNewOwnerDisplayName() {
        return newOwnerDisplayName;
    }

    public void setNewOwnerDisplayName(String newOwnerDisplayName) {
        this.newOwnerDisplayName = newOwnerDisplayName;
    }

    public String getNewOwnerFirstName() {
        return newOwnerFirstName;
    }

    public void setNewOwnerFirstName(String newOwnerFirstName) {
        this.newOwnerFirstName = newOwnerFirstName;
    }

    public String getNewOwnerLastName() {
        return newOwnerLastName;
    }

    public void setNewOwnerLastName(String newOwnerLastName) {
        this.newOwnerLastName = newOwnerLastName;
    }

    public String getNewOwnerEmail() {
        return newOwnerEmail;
    }

    public void setNewOwnerEmail(String newOwnerEmail) {
        this.newOwnerEmail = newOwnerEmail;
    }

    public String getNewOwnerPhone() {
        return newOwnerPhone;
    }

    public void setNewOwnerPhone(String newOwnerPhone) {
        this.newOwnerPhone = newOwnerPhone;
    }

    public String getNewOwnerProfileImage() {
        return newOwnerProfileImage;
    }

    public void setNewOwnerProfileImage(String newOwnerProfileImage) {
        this.newOwnerProfileImage = newOwnerProfileImage;
    }
}
