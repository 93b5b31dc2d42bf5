/*
 * Holds a handler's name, mobile number and profile image as text, set once by the constructor and
 * only read through its three getters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * The person who handles a vacant possession appointment.
 */
public class VacantHandler implements Serializable {

    /**
     * Kept at 1L so serialized handlers read back with this class.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String mobileNumber;
    private String profileImage;

    public VacantHandler(String name, String mobileNumber, String profileImage) {
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.profileImage = profileImage;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
