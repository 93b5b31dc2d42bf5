/*
 * Holds one management contact's name, position, phone, profile, role, list category and group. It
 * can be built fully by the eight-argument constructor, or built empty and then filled by setters,
 * and each getter returns its field as stored.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One management contact of a group. category is the contact list it belongs to (1 or 2).
 */
public class UsefulContact {

    private String usefulContactID;
    private String name;
    private String position;
    private String phone;
    private String profile;
    private String role;
    /**
     * An int with no range check, and the only field that is not a String.
     */
    private int category;
    private String groupID;

    /**
     * Leaves the Strings null and category at 0, which matches neither list until setCategory is
     * called with 1 or 2.
     */
    public UsefulContact() {

    }

    /**
     * Assigns the parameters to the same-named fields in order; the seven Strings can be swapped
     * without a compile error, so the argument order must follow the signature.
     */
    public UsefulContact(String usefulContactID, String name, String position, String phone, String profile,
                         String role, int category, String groupID) {
        this.usefulContactID = usefulContactID;
        this.name = name;
        this.position = position;
        this.phone = phone;
        this.profile = profile;
        this.role = role;
        this.category = category;
        this.groupID = groupID;
    }

    public String getUsefulContactID() {
        return usefulContactID;
    }

    public void setUsefulContactID(String usefulContactID) {
        this.usefulContactID = usefulContactID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
