/*
 * Carries one defect case as a flat record of location in the building (group, unit name and type,
 * block, level, unit, owner, unit id) and what the issue is (issue id, srfNo, location, defect and
 * sub-defect with their ids, description). It also holds progress (issue status, status, five date
 * strings, reason, logs) and images (defect, rectification, and floor plan with X and Y). Every
 * field except the int id is a String, so dates and coordinates are stored as text with no parsing
 * or checks. There are three constructors: an empty one, a full one, and an eight-argument one
 * covering only status, two dates, reason, two images and logs. No constructor sets id.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class structure. Adding, removing
 * or retyping a field can make previously serialized instances fail to deserialize.
 */
public class DefectCase implements Serializable {
    /**
     * This is the only int field. Every constructor leaves it at 0, so it must come from setId.
     */
    private int id;
    private String issueStatus;
    private String status;
    private String verifiedDate;
    private String completedDate;
    private String reason;
    private String defectImageUrl;
    private String rectificationImageUrl;
    private String logs;
    private String groupId;
    private String unitName;
    private String unitType;
    private String block;
    private String level;
    private String unit;
    private String ownerName;
    private String unitId;
    private String issueId;
    private String srfNo;
    private String reportedDate;
    private String submissionDate;
    private String targetCompletionDate;
    private String locationId;
    private String location;
    private String defectId;
    private String defect;
    private String subDefectId;
    private String subDefect;
    private String defectDescription;
    private String floorPlanImageUrl;
    /**
     * Floor plan coordinates are kept as strings. Nothing here converts them to numbers, so any
     * text, such as "12.5", is stored as is.
     */
    private String floorPlanX;
    private String floorPlanY;

    /**
     * Leaves every String null and id 0; callers fill fields through setters.
     */
    public DefectCase() {
    }

    /**
     * Takes thirty-one String parameters in an order unlike the field declarations: groupId first,
     * issueStatus eleventh, logs last. Because every one is a String, a misordered call compiles
     * and silently stores values in the wrong fields.
     */
    public DefectCase(String groupId, String unitName, String unitType, String block, String level, String unit, String ownerName, String unitId, String issueId, String srfNo, String issueStatus, String status, String reportedDate, String submissionDate, String verifiedDate, String targetCompletionDate, String completedDate, String locationId, String location, String defectId, String defect, String subDefectId, String subDefect, String defectDescription, String reason, String defectImageUrl, String rectificationImageUrl,String floorPlanImageUrl, String floorPlanX, String floorPlanY, String logs) {
        this.groupId = groupId;
        this.unitName = unitName;
        this.unitType = unitType;
        this.block = block;
        this.level = level;
        this.unit = unit;
        this.ownerName = ownerName;
        this.unitId = unitId;
        this.issueId = issueId;
        this.srfNo = srfNo;
        this.issueStatus = issueStatus;
        this.status = status;
        this.reportedDate = reportedDate;
        this.submissionDate = submissionDate;
        this.verifiedDate = verifiedDate;
        this.targetCompletionDate = targetCompletionDate;
        this.completedDate = completedDate;
        this.locationId = locationId;
        this.location = location;
        this.defectId = defectId;
        this.defect = defect;
        this.subDefectId = subDefectId;
        this.subDefect = subDefect;
        this.defectDescription = defectDescription;
        this.reason = reason;
        this.defectImageUrl = defectImageUrl;
        this.rectificationImageUrl = rectificationImageUrl;
        this.floorPlanImageUrl = floorPlanImageUrl;
        this.floorPlanX = floorPlanX;
        this.floorPlanY = floorPlanY;
        this.logs = logs;
    }

    /**
     * Sets only eight progress fields, in the order issueStatus, status, verifiedDate,
     * completedDate, reason, defectImageUrl, rectificationImageUrl, logs. The unit, location,
     * defect and floor plan fields stay null, as do reportedDate, submissionDate and
     * targetCompletionDate.
     */
    public DefectCase(String issueStatus, String status, String verifiedDate, String completedDate, String reason, String defectImageUrl, String rectificationImageUrl, String logs) {
        this.issueStatus = issueStatus;
        this.status = status;
        this.verifiedDate = verifiedDate;
        this.completedDate = completedDate;
        this.reason = reason;
        this.defectImageUrl = defectImageUrl;
        this.rectificationImageUrl = rectificationImageUrl;
        this.logs = logs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The property name here is groupId, whereas Contact, CCTV and Construction use groupID. Any
     * tool that maps by bean property name treats these as different keys.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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

    /**
     * status and issueStatus are two separate strings with separate accessors, and setting one
     * does not change the other.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Dates are plain strings with no format enforced, so ordering or comparing them needs parsing
     * by the caller.
     */
    public String getReportedDate() {
        return reportedDate;
    }

    public void setReportedDate(String reportedDate) {
        this.reportedDate = reportedDate;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getVerifiedDate() {
        return verifiedDate;
    }

    public void setVerifiedDate(String verifiedDate) {
        this.verifiedDate = verifiedDate;
    }

    public String getTargetCompletionDate() {
        return targetCompletionDate;
    }

    public void setTargetCompletionDate(String targetCompletionDate) {
        this.targetCompletionDate = targetCompletionDate;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    /**
     * locationId and location are stored independently, and nothing checks that they refer to the
     * same place.
     */
    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public String getDefect() {
        return defect;
    }

    public void setDefect(String defect) {
        this.defect = defect;
    }

    public String getSubDefectId() {
        return subDefectId;
    }

    public void setSubDefectId(String subDefectId) {
        this.subDefectId = subDefectId;
    }

    public String getSubDefect() {
        return subDefect;
    }

    public void setSubDefect(String subDefect) {
        this.subDefect = subDefect;
    }

    public String getDefectDescription() {
        return defectDescription;
    }

    public void setDefectDescription(String defectDescription) {
        this.defectDescription = defectDescription;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Image fields hold whatever URL text is passed; no base is added or checked here.
     */
    public String getDefectImageUrl() {
        return defectImageUrl;
    }

    public void setDefectImageUrl(String defectImageUrl) {
        this.defectImageUrl = defectImageUrl;
    }

    public String getRectificationImageUrl() {
        return rectificationImageUrl;
    }

    public void setRectificationImageUrl(String rectificationImageUrl) {
        this.rectificationImageUrl = rectificationImageUrl;
    }

    public String getFloorPlanImageUrl() {
        return floorPlanImageUrl;
    }

    public void setFloorPlanImageUrl(String floorPlanImageUrl) {
        this.floorPlanImageUrl = floorPlanImageUrl;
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

    /**
     * logs is a single String, and setLogs replaces the whole value rather than appending to it.
     */
    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }
}
