/*
 * Holds one inbox notification as a mutable bean filled through setters after the no-arg
 * constructor; every field but ID is text and starts null. The action fields action_id, actionApi,
 * actionMethod and actionParams are kept unparsed, so whatever reads them must interpret the text.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One notification in the inbox. read holds the server flag as text; the action fields are kept as
 * the server sent them.
 */
public class NotificationInfo {

    private int ID;
    private String type;
    private String message;
    private String image;
    /**
     * read is a string, not a boolean, so a test for an unread item must compare text and treat
     * null as not set.
     */
    private String read;
    private String userID;
    private String tenantID;
    private String deviceID;
    private String triggerByUserID;
    /**
     * createdAt and updatedAt are text, so ordering notifications by time needs parsing unless the
     * format sorts correctly as text.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * Named with an underscore unlike the fields around it, and its accessors keep that spelling
     * as getAction_id and setAction_id; a rename must update the field and both accessors
     * together.
     */
    private String action_id;
    private String actionApi;
    private String actionMethod;
    /**
     * actionParams is one string holding every parameter, so splitting or decoding it is left to
     * the caller.
     */
    private String actionParams;

    /**
     * Leaves ID at 0 and every text field null.
     */
    public NotificationInfo() {

    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getTriggerByUserID() {
        return triggerByUserID;
    }

    public void setTriggerByUserID(String triggerByUserID) {
        this.triggerByUserID = triggerByUserID;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getActionApi() {
        return actionApi;
    }

    public void setActionApi(String actionApi) {
        this.actionApi = actionApi;
    }

    public String getActionMethod() {
        return actionMethod;
    }

    public void setActionMethod(String actionMethod) {
        this.actionMethod = actionMethod;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }
}
