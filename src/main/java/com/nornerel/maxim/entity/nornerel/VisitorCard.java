/*
 * Holds one visitor invitation: who is invited and how many, the vehicle plate, stay dates and
 * times, the inviter, the intercom, the QR code text and the lifecycle status. It has only an
 * empty constructor, so each of its 22 fields arrives through a setter, and each getter returns
 * its field unchanged. Because the class is Serializable, a whole card can be written out and read
 * back with Java serialization.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One visitor invitation with its QR code.
 */
public class VisitorCard implements Serializable {

    /**
     * Fixed at 1L so serialized cards read back with this class for as long as the value is kept;
     * changing it makes earlier copies fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * visitorCardID and numberOfVisitors are the only int fields, and both read 0 until set.
     */
    private int visitorCardID;
    private String groupID;
    private String clientCode;
    private String categories;
    private String title;
    private String name;
    private String email;
    private String phone;
    private String place;
    private String plateNumber;
    private int numberOfVisitors;
    private String durationOfStay;
    /**
     * Arrival and departure dates and times are kept in four separate Strings that this class
     * never combines or checks, so a card whose dateOut falls before dateIn is stored as given.
     */
    private String dateIn;
    private String dateOut;
    private String timeIn;
    private String timeOut;
    private String inviterName;
    private String intercom;
    /**
     * The QR code is held as text and returned unchanged by getQrcode; nothing here renders or
     * checks it.
     */
    private String qrcode;
    /**
     * status is a String here, unlike the int status of SecurityAlert, so compare it with equals.
     */
    private String status;
    private String createdAt;
    /**
     * Stays null until setCancelledAt runs, so a card built empty shows no cancellation time.
     */
    private String cancelledAt;

    /**
     * Leaves all Strings null and both ints at 0.
     */
    public VisitorCard() {

    }

    public int getVisitorCardID() {
        return visitorCardID;
    }

    public void setVisitorCardID(int visitorCardID) {
        this.visitorCardID = visitorCardID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getNumberOfVisitors() {
        return numberOfVisitors;
    }

    /**
     * Accepts any int, including 0 or negative values; no check happens here.
     */
    public void setNumberOfVisitors(int numberOfVisitors) {
        this.numberOfVisitors = numberOfVisitors;
    }

    public String getDurationOfStay() {
        return durationOfStay;
    }

    public void setDurationOfStay(String durationOfStay) {
        this.durationOfStay = durationOfStay;
    }

    public String getDateIn() {
        return dateIn;
    }

    public void setDateIn(String dateIn) {
        this.dateIn = dateIn;
    }

    public String getDateOut() {
        return dateOut;
    }

    public void setDateOut(String dateOut) {
        this.dateOut = dateOut;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }
}
