/*
 * Describes one intercom point of a group: its type, camera type, network address, dial numbers,
 * client code and target. It can be built all at once with the twelve-argument constructor, or
 * built empty and filled by setters. Each getter returns its field as stored. Every field,
 * including ID, is a String.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One intercom point of a group, dialled by extensionNo or phoneNumber.
 */
public class SipIntercomContact {

    /**
     * ID is text here, unlike the int ID of SipIntercom, so compare it with equals rather than ==.
     */
    private String ID;
    private String typeDetails;
    private String type;
    private String updatedAt;
    private String createdAt;
    private String cameraType;
    /**
     * ipAddress is stored as given; nothing here checks its format.
     */
    private String ipAddress;
    /**
     * Dial numbers are kept as Strings, so leading zeros and symbols survive; for example, "0123"
     * stays "0123", where an int would become 123.
     */
    private String extensionNo;
    private String phoneNumber;
    private String clientCode;
    private String intercomTo;
    private String groupID;

    /**
     * Leaves all twelve fields null until their setters run.
     */
    public SipIntercomContact() {

    }

    /**
     * Assigns the twelve parameters to the same-named fields in order. Since all are Strings,
     * swapping two arguments such as extensionNo and phoneNumber still compiles and stores each
     * value in the other's field.
     */
    public SipIntercomContact(String ID, String typeDetails, String type, String updatedAt, String createdAt,
                              String cameraType, String ipAddress, String extensionNo, String phoneNumber,
                              String clientCode, String intercomTo, String groupID) {
        this.ID = ID;
        this.typeDetails = typeDetails;
        this.type = type;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.cameraType = cameraType;
        this.ipAddress = ipAddress;
        this.extensionNo = extensionNo;
        this.phoneNumber = phoneNumber;
        this.clientCode = clientCode;
        this.intercomTo = intercomTo;
        this.groupID = groupID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTypeDetails() {
        return typeDetails;
    }

    public void setTypeDetails(String typeDetails) {
        this.typeDetails = typeDetails;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getExtensionNo() {
        return extensionNo;
    }

    public void setExtensionNo(String extensionNo) {
        this.extensionNo = extensionNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getIntercomTo() {
        return intercomTo;
    }

    public void setIntercomTo(String intercomTo) {
        this.intercomTo = intercomTo;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
