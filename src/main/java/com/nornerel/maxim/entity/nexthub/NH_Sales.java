/*
 * Holds one invoice as read-only data: the full constructor sets every field once and the class
 * has no setters, so values never change after construction. Amounts and dates stay text, so any
 * sorting or summing needs parsing by the caller.
 */
package com.nornerel.maxim.entity.nexthub;

/**
 * One billing invoice. Amounts and dates are kept as the text the server sent.
 */
public class NH_Sales {

    private int id;
    private String date;
    private String dueDate;
    private String invoiceNumber;
    private String total;
    private String outstanding;
    private String status;
    private String salePdfUrl;
    private String collectPdfUrl;

    /**
     * Leaves id at 0 and every text field null; with no setters, an instance built this way keeps
     * those defaults.
     */
    public NH_Sales() {

    }

    public NH_Sales(int id, String date, String dueDate, String invoiceNumber, String total,
                    String outstanding, String status, String salePdfUrl, String collectPdfUrl) {
        this.id = id;
        this.date = date;
        this.dueDate = dueDate;
        this.invoiceNumber = invoiceNumber;
        this.total = total;
        this.outstanding = outstanding;
        this.status = status;
        this.salePdfUrl = salePdfUrl;
        this.collectPdfUrl = collectPdfUrl;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getTotal() {
        return total;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public String getStatus() {
        return status;
    }
}
