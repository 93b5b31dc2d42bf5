/*
 * Holds one floor plan record as plain data: an int ID and String values for plan ID, plan, type,
 * description and group ID. Each getter returns exactly what was last stored, and no setter checks
 * its input.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FloorPlan implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int ID;
	private String floorPlanID;
	private String floorPlan;
	private String type;
	private String description;
	private String groupID;
	
	public FloorPlan() {
		
	}

	/**
	 * Matches parameters by position, not by name: the second (floorPlanificationFile) goes to
	 * type and the fourth (floorPlanImage) goes to floorPlan. ID is left at 0 for setID to fill.
	 * All five are Strings, so the compiler does not catch a reordered call.
	 */
	public FloorPlan(String floorPlanificationID, String floorPlanificationFile, String floorPlanificationDescription, String floorPlanImage, String groupID) {
		this.floorPlanID = floorPlanificationID;
		this.type = floorPlanificationFile;
		this.description = floorPlanificationDescription;
		this.floorPlan = floorPlanImage;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFloorPlan() {
		return floorPlan;
	}

	public void setFloorPlan(String floorPlan) {
		this.floorPlan = floorPlan;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getFloorPlanID() {
		return floorPlanID;
	}

	public void setFloorPlanID(String floorPlanID) {
		this.floorPlanID = floorPlanID;
	}
	
	
}
