/*
 * Describes one bookable facility together with its booking settings. These include limits on
 * quantity, slots per limit day and tokens, how many days ahead booking and payment are allowed,
 * whether payment, deposit and booking are required, and the two charge amounts. Data enters
 * through the 21-argument constructor or through the no-arg constructor and setters. No method
 * computes or checks anything, so every rule on these values lives in the callers.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class Facility implements Serializable {

    /**
     * A fixed serialVersionUID lets copies serialized before a field is added still deserialize,
     * with the new field left at its default, 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID and facilityID are separate ints, and the constructor writes both; typeID, by contrast,
     * is a String.
     */
    private int ID;
    private String name;
    /**
     * active and the three require fields are plain ints; this class gives them no fixed set of
     * values and never checks their range.
     */
    private int active;
    private String typeID;
    private int facilityID;
    private String title;
    private String information;
    private String rules;
    /**
     * Only setOperationHour gives this a value; after the all-args constructor it is still null.
     */
    private String operationHour;
    private int quantity;
    private int slotAllowedInLimitDay;
    private int availableToken;
    private int advanceBookingDay;
    private int advancePaymentDay;
    private int requirePayment;
    private int requireDeposit;
    private int requireBooking;
    /**
     * Charges are ints here, while FacilityBookingHistory holds the same charges as Strings, so 50
     * in this field appears as "50" there and must be parsed back for arithmetic.
     */
    private int paymentCharge;
    private int depositCharge;
    private String clientID;
    private String groupID;
    /**
     * projectGroups is one String beside groupID; this class does not split or parse it.
     */
    private String projectGroups;

    public Facility() {}

    /**
     * Thirteen of the 21 parameters are ints, ten of them in an unbroken row from quantity to
     * depositCharge. Swapping two of them, such as requirePayment and requireDeposit, compiles and
     * stores each value in the other field, so arguments must follow this exact order.
     * operationHour is not among the parameters.
     */
    public Facility(int ID, String name, int active, String typeID, int facilityID,
                    String title, String information, String rules,
                    int quantity, int slotAllowedInLimitDay, int availableToken,
                    int advanceBookingDay, int advancePaymentDay, int requirePayment,
                    int requireDeposit, int requireBooking, int paymentCharge, int depositCharge,
                    String clientID, String groupID, String projectGroups)
    {
        this.ID = ID;
        this.name = name;
        this.active = active;
        this.typeID = typeID;
        this.facilityID = facilityID;
        this.title = title;
        this.information = information;
        this.rules = rules;
        // there is no operationHour parameter, so the field keeps its current value
        this.operationHour = operationHour;
        this.quantity = quantity;
        this.slotAllowedInLimitDay = slotAllowedInLimitDay;
        this.availableToken = availableToken;
        this.advanceBookingDay = advanceBookingDay;
        this.advancePaymentDay = advancePaymentDay;
        this.requirePayment = requirePayment;
        this.requireDeposit = requireDeposit;
        this.requireBooking = requireBooking;
        this.paymentCharge = paymentCharge;
        this.depositCharge = depositCharge;
        this.clientID = clientID;
        this.groupID = groupID;
        this.projectGroups = projectGroups;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public int getFacilityID() {
        return facilityID;
    }

    public void setFacilityID(int facilityID) {
        this.facilityID = facilityID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSlotAllowedInLimitDay() {
        return slotAllowedInLimitDay;
    }

    public void setSlotAllowedInLimitDay(int slotAllowedInLimitDay) {
        this.slotAllowedInLimitDay = slotAllowedInLimitDay;
    }

    public int getAvailableToken() {
        return availableToken;
    }

    public void setAvailableToken(int availableToken) {
        this.availableToken = availableToken;
    }

    public int getAdvanceBookingDay() {
        return advanceBookingDay;
    }

    public void setAdvanceBookingDay(int advanceBookingDay) {
        this.advanceBookingDay = advanceBookingDay;
    }

    public int getAdvancePaymentDay() {
        return advancePaymentDay;
    }

    public void setAdvancePaymentDay(int advancePaymentDay) {
        this.advancePaymentDay = advancePaymentDay;
    }

    public int getRequirePayment() {
        return requirePayment;
    }

    public void setRequirePayment(int requirePayment) {
        this.requirePayment = requirePayment;
    }

    public int getRequireDeposit() {
        return requireDeposit;
    }

    public void setRequireDeposit(int requireDeposit) {
        this.requireDeposit = requireDeposit;
    }

    public int getRequireBooking() {
        return requireBooking;
    }

    public void setRequireBooking(int requireBooking) {
        this.requireBooking = requireBooking;
    }

    public int getPaymentCharge() {
        return paymentCharge;
    }

    public void setPaymentCharge(int paymentCharge) {
        this.paymentCharge = paymentCharge;
    }

    public int getDepositCharge() {
        return depositCharge;
    }

    public void setDepositCharge(int depositCharge) {
        this.depositCharge = depositCharge;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getProjectGroups() {
        return projectGroups;
    }

    public void setProjectGroups(String projectGroups) {
        this.projectGroups = projectGroups;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getOperationHour() {
        return operationHour;
    }

    public void setOperationHour(String operationHour) {
        this.operationHour = operationHour;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }
}
