/*
 * Holds one alarm connection record for a group as plain data. It has an int ID plus String values
 * for group ID, server URL, port, unit ID, controller ID, token, salt and type. No method combines
 * or checks these values, so each getter returns exactly what the constructor or setter stored.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class GroupAlarm implements Serializable{

    private static final long serialVersionUID = 1L;

    private int ID;
    private String groupID;
    private String serverUrl;
    /**
     * port is a String, so an empty or non-numeric value is accepted, and nothing here converts it
     * to a number.
     */
    private String port;
    private String unitID;
    private String controllerID;
    /**
     * token and salt are ordinary fields, not transient, so they are written out with everything
     * else when an instance is serialized.
     */
    private String token;
    private String salt;
    private String type;

    public GroupAlarm() {

    }

    public GroupAlarm(int iD, String groupID, String serverUrl, String port, String unitID, String controllerID, String token, String salt, String type) {
        super();
        ID = iD;
        this.groupID = groupID;
        this.serverUrl = serverUrl;
        this.port = port;
        this.unitID = unitID;
        this.controllerID = controllerID;
        this.token = token;
        this.salt = salt;
        this.type = type;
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

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getControllerID() {
        return controllerID;
    }

    public void setControllerID(String controllerID) {
        this.controllerID = controllerID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
