/*
 * Holds one group member as a Serializable bean. The two-argument constructor builds list headers
 * and the full constructor builds real members. Setters change the contact, role and time fields,
 * while ID, userID, groupID and groupInvitationID can only be set through a constructor.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One member of a group. A pending member has role "PENDING" and the ID of its invitation in
 * groupInvitationID. A header row of a member list has userID "0" and its title in displayName.
 */
public class GroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private String userID;
    private String email;
    private String firstName;
    private String lastName;
    private String displayName;
    private String profileImage;
    private String groupID;
    private String phone;
    private String role;
    private String reinviteTime;
    /**
     * As an int this defaults to 0 when an instance is built through either of the other
     * constructors.
     */
    private int groupInvitationID;
    private String qrcode;
    private String lastUpdateTime;

    /**
     * Leaves every field at its default: ID and groupInvitationID 0 and all text null.
     */
    public GroupMember() {

    }

    /**
     * Builds a header row of a member list: userID "0" and the header text as displayName.
     */
    public GroupMember(String userID, String displayName) {
        // All other fields stay at their defaults, so a header row has a null role and groupID and
        // an ID of 0.
        this.userID = userID;
        this.displayName = displayName;
    }

    /**
     * Takes all fourteen fields in field order. A caller building a member that is not pending
     * still has to pass some value for groupInvitationID.
     */
    public GroupMember(int ID, String userID, String email, String firstName, String lastName,
                       String displayName, String profileImage, String groupID, String phone, String role,
                       String reinviteTime, int groupInvitationID, String qrcode, String lastUpdateTime) {
        this.ID = ID;
        this.userID = userID;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.profileImage = profileImage;
        this.groupID = groupID;
        this.phone = phone;
        this.role = role;
        this.reinviteTime = reinviteTime;
        this.groupInvitationID = groupInvitationID;
        this.qrcode = qrcode;
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getID() {
        return ID;
    }

    public String getUserID() {
        return userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    /**
     * Changing role to or from "PENDING" does not touch groupInvitationID, so the two can disagree
     * after a role change.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public String getReinviteTime() {
        return reinviteTime;
    }

    /**
     * reinviteTime is plain text, and nothing here checks it against the current time.
     */
    public void setReinviteTime(String reinviteTime) {
        this.reinviteTime = reinviteTime;
    }

    public int getGroupInvitationID() {
        return groupInvitationID;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
