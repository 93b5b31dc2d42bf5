/*
 * Holds one submitted defect entry: numeric location, defect and sub-defect ids, a description,
 * floor plan coordinates as text, and a display name for each of the three ids. No constructor is
 * declared, so instances come from the implicit no-arg constructor and are filled through setters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class DefectFormSubmit implements Serializable {

    /**
     * Unset ids read as 0 rather than null, so 0 cannot be told apart from a missing value;
     * DefectDraft keeps these same three ids as Strings.
     */
    private int subDefectId;
    private int defectId;
    private int locationId;
    private String defectDescription;
    private String floorPlanX;
    private String floorPlanY;

    /**
     * The names are separate from the ids and nothing here keeps them in step; setting locationId
     * leaves locationName unchanged.
     */
    private String locationName;
    private String defectName;
    private String subDefectName;

    public int getSubDefectId() {
        return subDefectId;
    }

    public void setSubDefectId(int subDefectId) {
        this.subDefectId = subDefectId;
    }

    public int getDefectId() {
        return defectId;
    }

    public void setDefectId(int defectId) {
        this.defectId = defectId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDefectName() {
        return defectName;
    }

    public void setDefectName(String defectName) {
        this.defectName = defectName;
    }

    public String getSubDefectName() {
        return subDefectName;
    }

    public void setSubDefectName(String subDefectName) {
        this.subDefectName = subDefectName;
    }
}
