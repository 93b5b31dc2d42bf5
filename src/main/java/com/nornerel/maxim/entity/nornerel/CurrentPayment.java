/*
 * Holds one payment as a mutable bean filled by setters after the no-arg constructor; every field,
 * including ID, is text and starts null.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One payment of a bill, or the payment info of a pending bill. Amounts are kept as text.
 */
public class CurrentPayment {

    private String ID;
    private String paymentNumber;
    private String referenceNo;
    private String description;
    /**
     * total is kept as the text received, so adding up payments needs parsing, and the caller must
     * handle a null or malformed value.
     */
    private String total;

    public CurrentPayment() {

    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
