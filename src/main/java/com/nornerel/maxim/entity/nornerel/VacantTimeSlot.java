/*
 * Holds one slot's ID, start and end times and availability, all set by the constructor and only
 * read afterwards, since there are no setters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One time slot of a vacant possession appointment. available holds the server flag as text.
 */
public class VacantTimeSlot implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private String startTime;
    private String endTime;
    /**
     * A String, not a boolean, so callers compare its text; this class does no conversion.
     */
    private String available;

    public VacantTimeSlot(int ID, String startTime, String endTime, String available) {
        this.ID = ID;
        this.startTime = startTime;
        this.endTime = endTime;
        this.available = available;
    }

    public int getID() {
        return ID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAvailable() {
        return available;
    }
}
