/*
 * Holds one calendar entry as a plain mutable bean built up by setters after the no-arg
 * constructor; no constructor takes values, so every field starts null. Unlike several other
 * entities here it is not Serializable. Reminder, the element type of its list, is a static nested
 * class, so a reminder can exist without an outer entry.
 */
package com.nornerel.maxim.entity.nornerel;

import java.util.ArrayList;

/**
 * One calendar entry created by the app for a booking or visit, with its reminders.
 */
public class CalendarSchedule {

    private String ID;
    private String calendarID;
    private String groupID;
    private String userID;
    private String type;
    private String title;
    private String detail;
    private String startTime;
    private String endTime;
    private String dataID;
    private String timeSlot;
    /**
     * Starts null, not empty, so callers must check for null before iterating if setReminders was
     * never called.
     */
    private ArrayList<Reminder> reminders;

    public CalendarSchedule() {

    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCalendarID() {
        return calendarID;
    }

    public void setCalendarID(String calendarID) {
        this.calendarID = calendarID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entry.
     */
    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    /**
     * Keeps the given list by reference without copying, and it accepts null. Later changes the
     * caller makes to that list change this entry too.
     */
    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }

    /**
     * One reminder of a calendar entry.
     */
    public static class Reminder {

        /**
         * date and notifyType are text as given; no format or allowed set of values is checked
         * here.
         */
        private String date;
        private String notifyType;

        /**
         * Leaves both fields null until the setters run.
         */
        public Reminder() {

        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(String notifyType) {
            this.notifyType = notifyType;
        }
    }
}
