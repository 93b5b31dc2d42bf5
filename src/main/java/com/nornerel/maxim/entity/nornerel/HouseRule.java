/*
 * Holds one house rule record as plain data: an int ID plus String rule ID, file, description and
 * group ID, each returned by its getter exactly as stored.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class HouseRule implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int ID;
	private String houseRuleID;
	private String houseRuleFile;
	private String houseRuleDescription;
	private String groupID;
	
	public HouseRule() {
		
	}

	/**
	 * Sets the four String values but not ID, which stays 0 until setID is called. The four
	 * Strings are matched by position, so a reordered call still compiles.
	 */
	public HouseRule(String houseRuleID, String houseRuleFile, String houseRuleDescription, String groupID) {
		this.houseRuleID = houseRuleID;
		this.houseRuleFile = houseRuleFile;
		this.houseRuleDescription = houseRuleDescription;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getHouseRuleDescription() {
		return houseRuleDescription;
	}

	public void setHouseRuleDescription(String houseRuleDescription) {
		this.houseRuleDescription = houseRuleDescription;
	}

	public String getHouseRuleFile() {
		return houseRuleFile;
	}

	public void setHouseRuleFile(String houseRuleFile) {
		this.houseRuleFile = houseRuleFile;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getHouseRuleID() {
		return houseRuleID;
	}

	public void setHouseRuleID(String houseRuleID) {
		this.houseRuleID = houseRuleID;
	}
	
	
}
