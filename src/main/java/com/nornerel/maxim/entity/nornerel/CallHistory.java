/*
 * Holds one call log row as a mutable bean: every field starts at its default and is filled
 * through setters, with setID taking the row number once the database has assigned it. Times,
 * state and call type are plain text, so their formats and allowed values are set by the code that
 * writes them.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One intercom call in the local call log. ID is assigned by SQLite.
 */
public class CallHistory {

    private int ID;
    private String number;
    /**
     * Start and end times are separate text fields, so any call duration must be worked out by
     * parsing both.
     */
    private String startCallTime;
    private String endCallTime;
    private String callType;
    private String callerName;
    private String state;
    private String groupID;
    private String groupNumber;

    /**
     * Leaves ID at 0 and all text fields null, so an entry read before setID still reports ID 0.
     */
    public CallHistory() {

    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartCallTime() {
        return startCallTime;
    }

    public void setStartCallTime(String startCallTime) {
        this.startCallTime = startCallTime;
    }

    public String getEndCallTime() {
        return endCallTime;
    }

    public void setEndCallTime(String endCallTime) {
        this.endCallTime = endCallTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }
}
