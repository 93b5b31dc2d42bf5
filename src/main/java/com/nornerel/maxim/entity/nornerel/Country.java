package com.nornerel.maxim.entity.nornerel;

/**
 * A country with its phone code.
 */
public class Country {

    private String name;
    private String phoneCode;

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
