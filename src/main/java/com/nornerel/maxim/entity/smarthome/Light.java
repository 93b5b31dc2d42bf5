/*
 * Holds one light's state as a serializable bean. The constructor sets all nine fields, and the
 * getters and setters read or replace them with no validation.
 */
package com.nornerel.maxim.entity.smarthome;

import java.io.Serializable;

public class Light implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lightID;
    private String lightName;
    private String areaID;
    /**
     * Status is free text and dim is a separate int, so nothing here keeps the two consistent or
     * limits dim to a range.
     */
    private String status;
    private int dim;
    private String sensor_identifier;
    private String device_identifier;
    private String groupID;
    private String panelID;

    /**
     * The parameter order differs from the field order: device_identifier comes before
     * sensor_identifier. Both are strings, so a caller that follows the field order would silently
     * swap them.
     */
    public Light(String lightID, String lightName, String areaID, String status, int dim, String device_identifier, String sensor_identifier, String groupID, String panelID) {

        this.lightID = lightID;
        this.lightName = lightName;
        this.areaID = areaID;
        this.status = status;
        this.dim = dim;
        // Each identifier is assigned by name from its matching parameter, so the order in the
        // signature does not swap the stored values.
        this.sensor_identifier = sensor_identifier;
        this.device_identifier = device_identifier;
        this.groupID = groupID;
        this.panelID = panelID;
    }

    public String getLightID() {
        return lightID;
    }

    public void setLightID(String lightID) {
        this.lightID = lightID;
    }

    public String getLightName() {
        return lightName;
    }

    public void setLightName(String lightName) {
        this.lightName = lightName;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDim() {
        return dim;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    /**
     * The getters and setters keep the underscore names, so JavaBeans property lookup sees
     * sensor_identifier and device_identifier exactly as written.
     */
    public String getSensor_identifier() {
        return sensor_identifier;
    }

    public void setSensor_identifier(String sensor_identifier) {
        this.sensor_identifier = sensor_identifier;
    }

    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getPanelID() {
        return panelID;
    }

    public void setPanelID(String panelID) {
        this.panelID = panelID;
    }

}
