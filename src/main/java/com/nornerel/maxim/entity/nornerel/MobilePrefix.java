package com.nornerel.maxim.entity.nornerel;

/**
 * One mobile phone prefix, read by Gson from mobile_prefix.json (keys "name" and "phoneCode").
 */
public class MobilePrefix {

    private String name;
    private String phoneCode;

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
