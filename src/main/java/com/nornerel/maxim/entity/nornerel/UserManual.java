/*
 * Serializable record describing one user manual entry: identifier, title, description, file URL
 * and group.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class UserManual implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The numeric ID is distinct from userManualID and is not set by the five-argument
	 * constructor, so it reads 0 until setID assigns it.
	 */
	private int ID;
	private String userManualID;
	private String title;
	private String description;
	private String fileUrl;
	private String groupID;

	/**
	 * Lets callers build an empty instance and populate it through setters; all references start
	 * null.
	 */
	public UserManual(){}

	public UserManual(String userManualID, String title, String description, String fileUrl, String groupID) {
		super();
		this.userManualID = userManualID;
		this.title = title;
		this.description = description;
		this.fileUrl = fileUrl;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUserManualID() {
		return userManualID;
	}

	public void setUserManualID(String userManualID) {
		this.userManualID = userManualID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * The file URL is stored as given, with no format check.
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	
}
