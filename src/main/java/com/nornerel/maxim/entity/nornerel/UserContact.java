/*
 * Holds one invitable contact's name, email, phone, user ID, contact ID, image, registration flag
 * and community type, all set by the constructor. Only getters follow, so the values stay as
 * built.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One contact that can be invited to a group. isRegister is 1 when the contact has an account, else
 * 0; type is the community type.
 */
public class UserContact implements Serializable {

    /**
     * Kept at 1L so serialized contacts read back with this class for as long as the value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String email;
    private String phone;
    private String userID;
    private String contactID;
    private String profileImage;
    /**
     * An int, so callers test it against 1 or 0 rather than reading a boolean.
     */
    private int isRegister;
    private String type;

    public UserContact(String name, String email, String phone, String userID, String contactID,
                       String profileImage, int isRegister, String type) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.userID = userID;
        this.contactID = contactID;
        this.profileImage = profileImage;
        this.isRegister = isRegister;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserID() {
        return userID;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
