/*
 * Holds one checklist item's IDs, name, answer status and reason. The constructor sets everything,
 * and only status and reason can change afterwards, so an item is answered in place by calling
 * setStatus and setReason.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One item of the vacant possession checklist. status is -1 until answered, then 1 or 0; reason
 * explains a 0.
 */
public class VacantChecklist implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private int itemID;
    private String name;
    private int status;
    private String reason;

    public VacantChecklist(int ID, int itemID, String name, int status, String reason) {
        this.ID = ID;
        this.itemID = itemID;
        this.name = name;
        this.status = status;
        this.reason = reason;
    }

    public int getItemID() {
        return itemID;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Stores any text, including null; nothing here ties a reason to a status of 0.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
}
