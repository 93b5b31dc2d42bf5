package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;
import java.util.Calendar;

/**
 * No constructor is declared, so instances start with ID 0 and null text and calendar fields.
 */
public class HorizontalDate  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int ID;
	private String chooseDate;
	private String availableText;
	private Calendar calendarDate;
	
	
	/**
	 * @return the iD
	 */
	public int getID() {
		return ID;
	}
	/**
	 * @param iD the iD to set
	 */
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * @return the chooseDate
	 */
	public String getChooseDate() {
		return chooseDate;
	}
	/**
	 * @param chooseDate the chooseDate to set
	 */
	public void setChooseDate(String chooseDate) {
		this.chooseDate = chooseDate;
	}
	/**
	 * @return the availableText
	 */
	public String getAvailableText() {
		return availableText;
	}
	/**
	 * @param availableText the availableText to set
	 */
	public void setAvailableText(String availableText) {
		this.availableText = availableText;
	}
	/**
	 * @return the calendarDate
	 */
	public Calendar getCalendarDate() {
		// Returns the stored Calendar itself. Calendar is mutable, so changing the returned object
		// changes this one too.
		return calendarDate;
	}
	/**
	 * @param calendarDate the calendarDate to set
	 */
	public void setCalendarDate(Calendar calendarDate) {
		this.calendarDate = calendarDate;
	}
	



}
