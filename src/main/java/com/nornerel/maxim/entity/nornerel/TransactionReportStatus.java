/*
 * Holds one report's ID, status and creation time as text; they are set by the constructor and
 * only read afterwards, since there are no setters.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * Status of one payment transaction report.
 */
public class TransactionReportStatus {

    private String ID;
    private String status;
    private String createdAt;

    public TransactionReportStatus(String ID, String status, String createdAt) {
        this.ID = ID;
        this.status = status;
        this.createdAt = createdAt;
    }

    public String getID() {
        return ID;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
