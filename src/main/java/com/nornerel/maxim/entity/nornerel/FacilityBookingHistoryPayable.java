/*
 * Holds a booking that is to be paid. It repeats the reservation, status, total, payment and
 * deposit fields found in FacilityBookingHistory, along with the facility name, type and time
 * slot. It adds the creation time, group and client codes, and the ipay88 merchant settings:
 * merchant code and key, country, currency and backend post URL. Instead of clientID, groupID and
 * advancePaymentDay it carries groupCode and clientCode. All values except ID are Strings, set
 * through the 20-argument constructor or the no-arg constructor and setters, and the class only
 * stores them.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FacilityBookingHistoryPayable implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized copies readable after fields are added; the
     * new fields then come back null.
     */
    private static final long serialVersionUID = 1L;

    private int ID;
    private String reservationNo;
    private String bookedBy;
    private String statusID;
    /**
     * total and the charges are text, as in FacilityBookingHistory, so any amount has to be parsed
     * before arithmetic, and nothing here checks that it parses.
     */
    private String total;
    private String requireDeposit;
    private String requirePayment;
    private String paymentCharge;
    private String depositCharge;

    private String facilityName;
    private String facilityTypeID;
    /**
     * createdAt is text, so ordering or date arithmetic needs parsing first; compared as plain
     * Strings, "9" sorts after "10".
     */
    private String createdAt;
    private String timeSlot;

    /**
     * groupCode and clientCode stand where FacilityBookingHistory has groupID and clientID; no
     * method here maps one to the other.
     */
    private String groupCode;
    private String clientCode;
    /**
     * Each instance carries its own copy of the ipay88 settings. None of these fields is
     * transient, so Java serialization of this object writes the merchant key along with the rest.
     */
    private String ipay88MerchantCode;
    private String ipay88MerchantKey;
    private String ipay88Country;
    private String ipay88Currency;
    private String ipay88BackendPostUrl;

    public FacilityBookingHistoryPayable() {}

    /**
     * Twenty parameters, nineteen of them Strings, with the seven code and ipay88 values last and
     * in a row. A swapped pair compiles and stores each value in the other field, so arguments
     * must follow this exact order.
     */
    public FacilityBookingHistoryPayable(int ID, String reservationNo, String bookedBy,
                                         String statusID, String total, String requireDeposit,
                                         String requirePayment, String paymentCharge, String depositCharge,
                                         String facilityName, String facilityTypeID,
                                         String createdAt, String timeSlot,
                                         String groupCode, String clientCode,
                                         String ipay88MerchantCode, String ipay88MerchantKey,
                                         String ipay88Country, String ipay88Currency, String ipay88BackendPostUrl) {
        this.ID = ID;
        this.reservationNo = reservationNo;
        this.bookedBy = bookedBy;
        this.statusID = statusID;
        this.total = total;
        this.requireDeposit = requireDeposit;
        this.requirePayment = requirePayment;
        this.paymentCharge = paymentCharge;
        this.depositCharge = depositCharge;
        this.facilityName = facilityName;
        this.facilityTypeID = facilityTypeID;
        this.createdAt = createdAt;
        this.timeSlot = timeSlot;
        this.groupCode = groupCode;
        this.clientCode = clientCode;
        this.ipay88MerchantCode = ipay88MerchantCode;
        this.ipay88MerchantKey = ipay88MerchantKey;
        this.ipay88Country = ipay88Country;
        this.ipay88Currency = ipay88Currency;
        this.ipay88BackendPostUrl = ipay88BackendPostUrl;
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

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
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

    public String getFacilityTypeID() {
        return facilityTypeID;
    }

    public void setFacilityTypeID(String facilityTypeID) {
        this.facilityTypeID = facilityTypeID;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getIpay88MerchantCode() {
        return ipay88MerchantCode;
    }

    public void setIpay88MerchantCode(String ipay88MerchantCode) {
        this.ipay88MerchantCode = ipay88MerchantCode;
    }

    public String getIpay88MerchantKey() {
        return ipay88MerchantKey;
    }

    public void setIpay88MerchantKey(String ipay88MerchantKey) {
        this.ipay88MerchantKey = ipay88MerchantKey;
    }

    public String getIpay88Country() {
        return ipay88Country;
    }

    public void setIpay88Country(String ipay88Country) {
        this.ipay88Country = ipay88Country;
    }

    public String getIpay88Currency() {
        return ipay88Currency;
    }

    public void setIpay88Currency(String ipay88Currency) {
        this.ipay88Currency = ipay88Currency;
    }

    public String getIpay88BackendPostUrl() {
        return ipay88BackendPostUrl;
    }

    public void setIpay88BackendPostUrl(String ipay88BackendPostUrl) {
        this.ipay88BackendPostUrl = ipay88BackendPostUrl;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
