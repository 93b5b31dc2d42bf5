package com.nornerel.maxim.entity.smarthome;

/**
 * One aircond mode of a smart home panel. status is 1 for the mode that is on, else 0.
 */
public class Aircond {

    private String aircondID;
    private String modeID;
    private String modeName;
    private String areaID;
    private int status;
    private String groupID;
    private String panelID;

    public Aircond(String aircondID, String modeID, String modeName, String areaID, int status,
                   String groupID, String panelID) {
        this.aircondID = aircondID;
        this.modeID = modeID;
        this.modeName = modeName;
        this.areaID = areaID;
        this.status = status;
        this.groupID = groupID;
        this.panelID = panelID;
    }

    public String getAircondID() {
        return aircondID;
    }

    public String getModeID() {
        return modeID;
    }

    public String getModeName() {
        return modeName;
    }

    public String getAreaID() {
        return areaID;
    }

    public int getStatus() {
        return status;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getPanelID() {
        return panelID;
    }
}
