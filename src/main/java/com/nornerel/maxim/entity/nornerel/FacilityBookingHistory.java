/*
 * Holds one row of a facility booking history. Each row has the reservation number, who booked,
 * status and total, and the payment and deposit settings and charges. It also has the time slot,
 * the facility name and type, and the client and group it belongs to. It is filled through the
 * 15-argument constructor or the no-arg constructor and setters, and computes nothing. Unlike in
 * Facility, every value except ID is a String, so totals, charges and day counts must be parsed
 * before any arithmetic.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FacilityBookingHistory implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized copies readable after fields are added; the
     * new fields then come back null.
     */
    private static final long serialVersionUID = 1L;

    private int ID;
    private String reservationNo;
    private String bookedBy;
    /**
     * statusID and facilityTypeID are Strings, so equality is textual: "01" and "1" count as
     * different values.
     */
    private String statusID;
    /**
     * total and the charges are text; they need parsing, for example new BigDecimal(total), before
     * arithmetic, and nothing here checks that they parse.
     */
    private String total;
    private String requireDeposit;
    private String requirePayment;
    private String paymentCharge;
    private String depositCharge;
    private String timeSlot;
    private String facilityName;
    private String facilityTypeID;
    private String clientID;
    private String groupID;

    /**
     * advancePaymentDay is the last constructor argument; FacilityBookingHistoryPayable has no
     * field for it.
     */
    private String advancePaymentDay;

    public FacilityBookingHistory() {}

    /**
     * All fourteen parameters after ID are Strings, so a swapped pair such as requireDeposit and
     * requirePayment compiles and stores each value in the other field; arguments must follow this
     * exact order.
     */
    public FacilityBookingHistory(int ID, String reservationNo, String bookedBy,
                                  String statusID, String total, String requireDeposit,
                                  String requirePayment, String paymentCharge, String depositCharge,
                                  String timeSlot, String facilityName, String facilityTypeID,
                                  String clientID, String groupID, String advancePaymentDay) {
        this.ID = ID;
        this.reservationNo = reservationNo;
        this.bookedBy = bookedBy;
        this.statusID = statusID;
        this.total = total;
        this.requireDeposit = requireDeposit;
        this.requirePayment = requirePayment;
        this.paymentCharge = paymentCharge;
        this.depositCharge = depositCharge;
        this.timeSlot = timeSlot;
        this.facilityName = facilityName;
        this.facilityTypeID = facilityTypeID;
        this.clientID = clientID;
        this.groupID = groupID;
        this.advancePaymentDay = advancePaymentDay;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getReservationNo() {
        return reservationNo;
    }

    public void setReservationNo(String reservationNo) {
        this.reservationNo = reservationNo;
    }

    public String getBookedBy() {
        return bookedBy;
    }

    public void setBookedBy(String bookedBy) {
        this.bookedBy = bookedBy;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getRequireDeposit() {
        return requireDeposit;
    }

    public void setRequireDeposit(String requireDeposit) {
        this.requireDeposit = requireDeposit;
    }

    public String getRequirePayment() {
        return requirePayment;
    }

    public void setRequirePayment(String requirePayment) {
        this.requirePayment = requirePayment;
    }

    public String getPaymentCharge() {
        return paymentCharge;
    }

    public void setPaymentCharge(String paymentCharge) {
        this.paymentCharge = paymentCharge;
    }

    public String getDepositCharge() {
        return depositCharge;
    }

    public void setDepositCharge(String depositCharge) {
        this.depositCharge = depositCharge;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getFacilityTypeID() {
        return facilityTypeID;
    }

    public void setFacilityTypeID(String facilityTypeID) {
        this.facilityTypeID = facilityTypeID;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAdvancePaymentDay() {
        return advancePaymentDay;
    }

    public void setAdvancePaymentDay(String advancePaymentDay) {
        this.advancePaymentDay = advancePaymentDay;
    }
}
