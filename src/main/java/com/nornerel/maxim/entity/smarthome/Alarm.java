/*
 * Holds one sensor's alarm record as a mutable, serializable bean. The constructor fills eight
 * fields, and each field then has a plain getter and setter with no validation.
 */
package com.nornerel.maxim.entity.smarthome;

import java.io.Serializable;

public class Alarm implements Serializable {

	/**
	 * Keeping the serial version fixed means that adding or removing fields does not by itself
	 * stop older serialized instances from being read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * sensorID is an int while areaID and groupID are strings, so the two kinds of ID cannot be
	 * compared without conversion.
	 */
	private int sensorID;
	private String sensorName;
	private String areaID;
	private String areaName;
	private int armStatus;
	private int sensorType;
	private int status;
	private String groupID;
	/**
	 * The constructor never sets this field, so it stays null until setSeperator is called.
	 */
	private String seperator;

	/**
	 * There is no no-argument constructor, so every instance needs all eight values in this order,
	 * and null strings are stored as given.
	 */
	public Alarm(int sensorID, String sensorName, String areaID, String areaName, int armStatus, int sensorType, int status, String groupID) {

		this.sensorID = sensorID;
		this.sensorName = sensorName;
		this.areaID = areaID;
		this.areaName = areaName;
		this.armStatus = armStatus;
		this.sensorType = sensorType;
		this.status = status;
		this.groupID = groupID;
	}

	public int getSensorID() {
		return sensorID;
	}

	public void setSensorID(int sensorID) {
		this.sensorID = sensorID;
	}

	public String getSensorName() {
		return sensorName;
	}

	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public int getArmStatus() {
		return armStatus;
	}

	public void setArmStatus(int armStatus) {
		this.armStatus = armStatus;
	}

	public int getSensorType() {
		return sensorType;
	}

	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getSeperator() {
		return seperator;
	}

	public void setSeperator(String seperator) {
		this.seperator = seperator;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
