/*
 * Carries what a defect form for one unit is built from: group, unit number, owner, floor plan
 * type and image URL, and the location and defect option lists, each held as a single String. It
 * is a plain serializable bean with a no-arg constructor, a field constructor, getters and
 * setters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class DefectFormOption implements Serializable {

    private int id;
    private String groupId;
    /**
     * unitId is an int here, while DefectDraft keeps unitId as a String, so moving a value between
     * them needs conversion, e.g. Integer.parseInt("12") one way and String.valueOf(12) the other.
     */
    private int unitId;
    private String ownerName;
    private String floorPlanType;
    private String floorPlanImageUrl;
    /**
     * Both option lists are opaque text to this class; nothing here parses or validates them.
     */
    private String optionLocations;
    private String optionDefects;

    public DefectFormOption(){}

    /**
     * The id is not a parameter, so it stays 0 until setId is called.
     */
    public DefectFormOption(String groupId, int unitId, String ownerName,
                            String floorPlanType, String floorPlanImageUrl,
                            String optionLocations, String optionDefects) {

        this.groupId = groupId;
        this.unitId = unitId;
        this.ownerName = ownerName;
        this.floorPlanType = floorPlanType;
        this.floorPlanImageUrl = floorPlanImageUrl;
        this.optionLocations = optionLocations;
        this.optionDefects = optionDefects;

    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getFloorPlanType() {
        return floorPlanType;
    }

    public void setFloorPlanType(String floorPlanType) {
        this.floorPlanType = floorPlanType;
    }

    public String getFloorPlanImageUrl() {
        return floorPlanImageUrl;
    }

    public void setFloorPlanImageUrl(String floorPlanImageUrl) {
        this.floorPlanImageUrl = floorPlanImageUrl;
    }

    public String getOptionLocations() {
        return optionLocations;
    }

    public void setOptionLocations(String optionLocations) {
        this.optionLocations = optionLocations;
    }

    public String getOptionDefects() {
        return optionDefects;
    }

    public void setOptionDefects(String optionDefects) {
        this.optionDefects = optionDefects;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
