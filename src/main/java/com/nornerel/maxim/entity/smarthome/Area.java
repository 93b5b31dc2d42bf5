/*
 * Holds one area as a serializable bean of five strings. The single constructor sets all of them,
 * and the getters and setters then read or replace them without checks.
 */
package com.nornerel.maxim.entity.smarthome;

import java.io.Serializable;

public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID and areaID are separate string fields. The constructor takes ID first and then areaID, so
	 * swapped arguments still compile but store the wrong values.
	 */
	private String ID;
	private String areaID;
	private String areaName;
	private String controllerID;
	private String groupID;

	public Area(String ID, String areaID, String areaName, String controllerID, String groupID) {

		this.ID = ID;
		this.areaID = areaID;
		this.areaName = areaName;
		this.controllerID = controllerID;
		this.groupID = groupID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getControllerID() {
		return controllerID;
	}

	public void setControllerID(String controllerID) {
		this.controllerID = controllerID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
}
