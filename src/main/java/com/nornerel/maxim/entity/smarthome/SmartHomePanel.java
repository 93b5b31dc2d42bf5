package com.nornerel.maxim.entity.smarthome;

/**
 * One smart home panel of a group. ID is the local row ID; the panel is reached at serverUrl and
 * port as controllerID, with token and salt.
 */
public class SmartHomePanel {

    private String ID;
    private String panelID;
    private String groupID;
    private String unitID;
    private String serverUrl;
    private String port;
    private String type;
    private String controllerID;
    private String salt;
    private String token;

    public SmartHomePanel() {

    }

    /**
     * Arguments follow the stored column order, with salt before token. ID is not among them and
     * stays null until setID is called.
     */
    public SmartHomePanel(String panelID, String groupID, String unitID, String serverUrl, String port,
                          String type, String controllerID, String salt, String token) {
        this.panelID = panelID;
        this.groupID = groupID;
        this.unitID = unitID;
        this.serverUrl = serverUrl;
        this.port = port;
        this.type = type;
        this.controllerID = controllerID;
        this.salt = salt;
        this.token = token;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPanelID() {
        return panelID;
    }

    public void setPanelID(String panelID) {
        this.panelID = panelID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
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

    public String getControllerID() {
        return controllerID;
    }

    public void setControllerID(String controllerID) {
        this.controllerID = controllerID;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
