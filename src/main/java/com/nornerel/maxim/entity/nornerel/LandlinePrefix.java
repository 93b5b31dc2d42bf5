package com.nornerel.maxim.entity.nornerel;

/**
 * One landline area code, read by Gson from landline_prefix.json (keys "name" and "phoneCode").
 */
public class LandlinePrefix {

    private String name;
    private String phoneCode;

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
