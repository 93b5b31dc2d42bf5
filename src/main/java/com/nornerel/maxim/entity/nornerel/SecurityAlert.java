/*
 * Collects one panic alert's group, sender and receiver, current position, destination, and start
 * and end times into a mutable object. It has only an empty constructor, so every value arrives
 * through its setter, and each of the 15 getters returns its field unchanged. Unlike Profile, it
 * does not implement Serializable.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One panic alert of a group member. The sender and receiver are member IDs; the to-fields hold the
 * destination the sender is heading for.
 */
public class SecurityAlert {

    private String topic;
    private String groupID;
    private String groupName;
    /**
     * status and activate are ints with no range check, and both read 0 until set.
     */
    private int status;
    private int activate;
    private String senderMemberID;
    private String receiverMemberID;
    /**
     * Coordinates are kept as Strings and nothing here converts them to numbers, so a caller doing
     * distance or map work must parse them first.
     */
    private String latitude;
    private String longitude;
    private String destination;
    /**
     * These three mirror latitude, longitude and destination above, but for the end point; mixing
     * up the two sets swaps where the sender is with where they are going.
     */
    private String toLatitude;
    private String toLongitude;
    private String toDestination;
    /**
     * startTime and endTime are plain text that is not parsed here, and each stays null until its
     * setter runs.
     */
    private String startTime;
    private String endTime;

    /**
     * Leaves all String fields null and both ints at 0.
     */
    public SecurityAlert() {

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActivate() {
        return activate;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }

    public String getSenderMemberID() {
        return senderMemberID;
    }

    public void setSenderMemberID(String senderMemberID) {
        this.senderMemberID = senderMemberID;
    }

    public String getReceiverMemberID() {
        return receiverMemberID;
    }

    public void setReceiverMemberID(String receiverMemberID) {
        this.receiverMemberID = receiverMemberID;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(String toLatitude) {
        this.toLatitude = toLatitude;
    }

    public String getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(String toLongitude) {
        this.toLongitude = toLongitude;
    }

    public String getToDestination() {
        return toDestination;
    }

    public void setToDestination(String toDestination) {
        this.toDestination = toDestination;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
