/*
 * Holds one meeting minute record as plain data: an int ID plus String minute ID, file,
 * description and group ID. Getters return each value as stored, and setters replace it without
 * checks.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class MeetingMinute implements Serializable{
	
	/**
	 * Fixed at 1, so adding a field keeps older serialized instances readable, with the new field
	 * read back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	
	private int ID;
	private String meetingMinuteID;
	private String meetingMinuteFile;
	private String meetingMinuteDescription;
	private String groupID;
	
	public MeetingMinute() {
		
	}

	/**
	 * Leaves ID at 0, so it has to be set separately with setID.
	 */
	public MeetingMinute(String meetingMinuteID, String meetingMinuteFile, String meetingMinuteDescription, String groupID) {
		this.meetingMinuteID = meetingMinuteID;
		this.meetingMinuteFile = meetingMinuteFile;
		this.meetingMinuteDescription = meetingMinuteDescription;
		this.groupID = groupID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getMeetingMinuteFile() {
		return meetingMinuteFile;
	}

	public void setMeetingMinuteFile(String meetingMinuteFile) {
		this.meetingMinuteFile = meetingMinuteFile;
	}

	public String getMeetingMinuteDescription() {
		return meetingMinuteDescription;
	}

	public void setMeetingMinuteDescription(String meetingMinuteDescription) {
		this.meetingMinuteDescription = meetingMinuteDescription;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getMeetingMinuteID() {
		return meetingMinuteID;
	}

	public void setMeetingMinuteID(String meetingMinuteID) {
		this.meetingMinuteID = meetingMinuteID;
	}
	
	

}
