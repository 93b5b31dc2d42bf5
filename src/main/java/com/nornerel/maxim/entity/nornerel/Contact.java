/*
 * Holds one contact entry: a string contact id, file and description, and a group id. A separate
 * int ID is set by neither constructor, so it stays 0 until setID.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class Contact implements Serializable {
    /**
     * Kept at 1, so serialized Contact objects still load after fields change, with new fields
     * left null or 0.
     */
    private static final long serialVersionUID = 1L;
    private int ID;
    private String contactID;
    private String contactFile;
    private String contactDescription;
    private String groupID;

    public Contact() {
    }

    /**
     * All four parameters are String, so passing contactFile and contactDescription in the wrong
     * order still compiles.
     */
    public Contact(String contactID, String contactFile, String contactDescription, String groupID) {
        this.contactID = contactID;
        this.contactFile = contactFile;
        this.contactDescription = contactDescription;
        this.groupID = groupID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactFile() {
        return contactFile;
    }

    public void setContactFile(String contactFile) {
        this.contactFile = contactFile;
    }

    public String getContactDescription() {
        return contactDescription;
    }

    public void setContactDescription(String contactDescription) {
        this.contactDescription = contactDescription;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
