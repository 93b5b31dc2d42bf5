/*
 * Serializable record describing one online form by its own identifier, file, description and
 * group.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class OnlineForm implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The numeric ID is separate from the string onlineFormID. Neither constructor sets it, so it
	 * stays 0 until setID is called.
	 */
	private int ID;
	private String onlineFormID;
	private String formFile;
	private String formDescription;
	private String groupID;
	
	/**
	 * The empty constructor leaves every field null or 0, for callers that fill the object through
	 * setters.
	 */
	public OnlineForm() {}

	public OnlineForm(String onlineFormID, String formFile,
			String formDescription, String groupID) {
		super();
		this.onlineFormID = onlineFormID;
		this.formFile = formFile;
		this.formDescription = formDescription;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getOnlineFormID() {
		return onlineFormID;
	}

	public void setOnlineFormID(String onlineFormID) {
		this.onlineFormID = onlineFormID;
	}

	public String getFormFile() {
		return formFile;
	}

	public void setFormFile(String formFile) {
		this.formFile = formFile;
	}

	public String getFormDescription() {
		return formDescription;
	}

	public void setFormDescription(String formDescription) {
		this.formDescription = formDescription;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
	
}
