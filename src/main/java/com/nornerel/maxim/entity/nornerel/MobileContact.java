package com.nornerel.maxim.entity.nornerel;

/**
 * One phone number from the address book, keyed by its contact ID. name and email are filled in
 * later.
 */
public class MobileContact {

    private String contactID;
    private String name;
    private String email;
    private String phone;

    public MobileContact(String contactID, String phone) {
        this.contactID = contactID;
        this.phone = phone;
    }

    public String getContactID() {
        return contactID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }
}
