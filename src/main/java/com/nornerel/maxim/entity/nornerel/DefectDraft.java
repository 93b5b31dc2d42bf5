/*
 * Holds one defect record as a serializable bean of Strings plus an int id. It is filled either
 * through the no-arg constructor and setters or through one of two field constructors, which cover
 * different subsets. One takes a reference image and blanks the unit, owner, issue, SRF number and
 * status. The other takes those five and blanks the reference image. Nothing here validates or
 * converts any value.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping a field stops copies serialized before the change from deserializing.
 */
public class DefectDraft implements Serializable {

    /**
     * Neither field constructor sets this, so it stays 0 until setId is called.
     */
    private int id;
    private String groupId;
    private String unitId;
    private String ownerName;
    private String issueId;
    private String srfNo;
    private String issueStatus;
    private String locationId;
    private String defectId;
    private String subDefectId;
    private String defectDescription;
    /**
     * The floor plan coordinates are text, so any numeric use needs parsing by the caller, and
     * neither constructor checks their format.
     */
    private String floorPlanX;
    private String floorPlanY;
    private String type;
    private String refImage;

    /**
     * Leaves every String field null, while the field constructors write "" to the fields they do
     * not take, so code reading a draft has to handle both null and "".
     */
    public DefectDraft() {

    }

    /**
     * Builds a draft before unit and issue data are known. unitId, ownerName, issueId, srfNo and
     * issueStatus become "" rather than null, so for example getSrfNo().isEmpty() is true right
     * after construction.
     */
    public DefectDraft(String type, String groupId,
                       String locationId, String defectId, String subDefectId,
                       String defectDescription, String floorPlanX, String floorPlanY,
                       String refImage) {

        this.type = type;
        this.groupId = groupId;
        this.unitId = "";
        this.ownerName = "";
        this.issueId = "";
        this.srfNo = "";
        this.issueStatus = "";
        this.locationId = locationId;
        this.defectId = defectId;
        this.subDefectId = subDefectId;
        this.defectDescription = defectDescription;
        this.floorPlanX = floorPlanX;
        this.floorPlanY = floorPlanY;
        this.refImage = refImage;
    }

    /**
     * Builds a draft that already carries unit, owner and issue details. refImage is not a
     * parameter and is set to "", so setRefImage is the only way to attach one. All thirteen
     * parameters are Strings, so a swapped pair compiles and lands in the wrong fields; the
     * arguments must follow the parameter order.
     */
    public DefectDraft(String type, String groupId,
                       String unitId, String ownerName,
                       String issueId, String srfNo, String issueStatus,
                       String locationId, String defectId, String subDefectId,
                       String defectDescription, String floorPlanX, String floorPlanY) {

        this.type = type;
        this.groupId = groupId;
        this.unitId = unitId;
        this.ownerName = ownerName;
        this.issueId = issueId;
        this.srfNo = srfNo;
        this.issueStatus = issueStatus;
        this.locationId = locationId;
        this.defectId = defectId;
        this.subDefectId = subDefectId;
        this.defectDescription = defectDescription;
        this.floorPlanX = floorPlanX;
        this.floorPlanY = floorPlanY;
        this.refImage = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getSrfNo() {
        return srfNo;
    }

    public void setSrfNo(String srfNo) {
        this.srfNo = srfNo;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public String getSubDefectId() {
        return subDefectId;
    }

    public void setSubDefectId(String subDefectId) {
        this.subDefectId = subDefectId;
    }

    public String getDefectDescription() {
        return defectDescription;
    }

    public void setDefectDescription(String defectDescription) {
        this.defectDescription = defectDescription;
    }

    public String getFloorPlanX() {
        return floorPlanX;
    }

    public void setFloorPlanX(String floorPlanX) {
        this.floorPlanX = floorPlanX;
    }

    public String getFloorPlanY() {
        return floorPlanY;
    }

    public void setFloorPlanY(String floorPlanY) {
        this.floorPlanY = floorPlanY;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefImage() {
        return refImage;
    }

    public void setRefImage(String refImage) {
        this.refImage = refImage;
    }
}
