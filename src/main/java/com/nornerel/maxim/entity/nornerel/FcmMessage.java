/*
 * Holds the fields of one push message as a mutable bean filled by setters after the no-arg
 * constructor. The sender's position is kept as two separate text fields, so using it as
 * coordinates needs both to be parsed.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * The fields of one push message.
 */
public class FcmMessage {

    private int ID;
    private String type;
    private String topic;
    private String groupID;
    private String userID;
    private String username;
    private String message;
    private String body;
    /**
     * startTime is kept as text; no format is checked here.
     */
    private String startTime;
    /**
     * Each coordinate starts null and is set on its own, so one can be set while the other is
     * still null; check both before parsing.
     */
    private String fromLatitude;
    private String fromLongitude;

    /**
     * Leaves ID at 0 and every text field null.
     */
    public FcmMessage() {

    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFromLatitude() {
        return fromLatitude;
    }

    public void setFromLatitude(String fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public String getFromLongitude() {
        return fromLongitude;
    }

    public void setFromLongitude(String fromLongitude) {
        this.fromLongitude = fromLongitude;
    }
}
