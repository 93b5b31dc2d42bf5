/*
 * Serializable record of one statement for a group, keyed by month and year. It has only the
 * implicit no-argument constructor, so every field starts as null or 0 and is filled one setter at
 * a time.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class Payment implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private String groupID;
	/**
	 * Month and year are separate strings, so comparing or sorting statements by period means
	 * combining and parsing both.
	 */
	private String month;
	private String year;
	/**
	 * The amount fields from previousBillAmount through totalOutstanding are held as strings, so
	 * this class never adds, rounds or checks them. Code that computes with them must parse each
	 * value and handle null or non-numeric text itself.
	 */
	private String previousBillAmount;
	private String adjustment;
	private String overdueAmount;
	private String currentPayment;
	private String outstandingAmount;
	private String totalOutstanding;
	/**
	 * Due date and statement URL are kept verbatim; no date parsing or URL checking takes place in
	 * this class.
	 */
	private String dueDate;
	private String statementUrl;
	private String lastPaymentPaid;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getPreviousBillAmount() {
		return previousBillAmount;
	}
	public void setPreviousBillAmount(String previousBillAmount) {
		this.previousBillAmount = previousBillAmount;
	}
	public String getAdjustment() {
		return adjustment;
	}
	public void setAdjustment(String adjustment) {
		this.adjustment = adjustment;
	}
	public String getOverdueAmount() {
		return overdueAmount;
	}
	public void setOverdueAmount(String overdueAmount) {
		this.overdueAmount = overdueAmount;
	}
	public String getCurrentPayment() {
		return currentPayment;
	}
	public void setCurrentPayment(String currentPayment) {
		this.currentPayment = currentPayment;
	}
	public String getOutstandingAmount() {
		return outstandingAmount;
	}
	public void setOutstandingAmount(String outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}
	public String getTotalOutstanding() {
		return totalOutstanding;
	}
	public void setTotalOutstanding(String totalOutstanding) {
		this.totalOutstanding = totalOutstanding;
	}
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	public String getStatementUrl() {
		return statementUrl;
	}
	public void setStatementUrl(String statementUrl) {
		this.statementUrl = statementUrl;
	}
	public String getLastPaymentPaid() {
		return lastPaymentPaid;
	}
	public void setLastPaymentPaid(String lastPaymentPaid) {
		this.lastPaymentPaid = lastPaymentPaid;
	}

}
