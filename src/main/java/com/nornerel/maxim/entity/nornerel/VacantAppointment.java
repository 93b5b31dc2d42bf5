/*
 * Holds the state of one appointment as plain fields with getters and setters: a handler,
 * checklists, time slots, off dates, a chosen date and time, a reminder hour, an integer step, and
 * a date split into three strings. Both constructors leave ID at 0, and the full one sets every
 * other field. Lists are stored and returned by reference, so a list passed to a setter or taken
 * from a getter is shared with this object.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the handler and every checklist and time-slot element, so
 * those types must be serializable or writing fails with NotSerializableException.
 */
public class VacantAppointment implements Serializable {
	
	private int ID;
	private int vacantID;
	private VacantHandler handler;
	private ArrayList<VacantChecklist> checklists;
	private ArrayList<VacantTimeSlot> timeSlots;
	/**
	 * closeDay and advanceDay are strings that this class never parses; any number they hold is
	 * interpreted by callers.
	 */
	private String closeDay;
	private String advanceDay;
	/**
	 * Off dates are strings in a caller-owned list; nothing here sorts them, removes duplicates or
	 * rejects nulls.
	 */
	private ArrayList<String> offDates;
	private String date;
	private String time;
	private String reminderHour;
	/**
	 * step is an int with no range check; its values are defined by the code that calls setStep.
	 */
	private int step;
	/**
	 * This date is kept as three separate strings, so building a real date means combining and
	 * parsing all three. Any of them may be null on a default-constructed object.
	 */
	private String vpLastDayYear;
	private String vpLastDayMonth;
	private String vpLastDayDay;
	
	public VacantAppointment() {
		super();
	}
	
	public VacantAppointment(int vacantID, VacantHandler handler,
			ArrayList<VacantChecklist> checklists,
			ArrayList<VacantTimeSlot> timeSlots, String closeDay, String advanceDay, ArrayList<String> offDates, String date, String time, String reminderHour, int step, String vpLastDayYear, String vpLastDayMonth, String vpLastDayDay) {
		super();
		this.vacantID = vacantID;
		this.handler = handler;
		this.checklists = checklists;
		this.timeSlots = timeSlots;
		this.closeDay = closeDay;
		this.advanceDay = advanceDay;
		this.offDates = offDates;
		this.date = date;
		this.time = time;
		this.reminderHour = reminderHour;
		this.step = step;
		this.vpLastDayYear = vpLastDayYear;
		this.vpLastDayMonth = vpLastDayMonth;
		this.vpLastDayDay = vpLastDayDay;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getVacantID() {
		return vacantID;
	}

	public void setVacantID(int vacantID) {
		this.vacantID = vacantID;
	}

	public ArrayList<VacantChecklist> getChecklists() {
		return checklists;
	}

	public void setChecklists(ArrayList<VacantChecklist> checklists) {
		this.checklists = checklists;
	}

	public ArrayList<VacantTimeSlot> getTimeSlots() {
		return timeSlots;
	}

	public void setTimeSlots(ArrayList<VacantTimeSlot> timeSlots) {
		this.timeSlots = timeSlots;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReminderHour() {
		return reminderHour;
	}

	public void setReminderHour(String reminderHour) {
		this.reminderHour = reminderHour;
	}

	public VacantHandler getHandler() {
		return handler;
	}

	public void setHandler(VacantHandler handler) {
		this.handler = handler;
	}

	public ArrayList<String> getOffDates() {
		return offDates;
	}

	public void setOffDates(ArrayList<String> offDates) {
		this.offDates = offDates;
	}

	public String getCloseDay() {
		return closeDay;
	}

	public void setCloseDay(String closeDay) {
		this.closeDay = closeDay;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getAdvanceDay() {
		return advanceDay;
	}

	public void setAdvanceDay(String advanceDay) {
		this.advanceDay = advanceDay;
	}

	public String getVpLastDayYear() {
		return vpLastDayYear;
	}

	public void setVpLastDayYear(String vpLastDayYear) {
		this.vpLastDayYear = vpLastDayYear;
	}

	public String getVpLastDayMonth() {
		return vpLastDayMonth;
	}

	public void setVpLastDayMonth(String vpLastDayMonth) {
		this.vpLastDayMonth = vpLastDayMonth;
	}

	public String getVpLastDayDay() {
		return vpLastDayDay;
	}

	public void setVpLastDayDay(String vpLastDayDay) {
		this.vpLastDayDay = vpLastDayDay;
	}
	
}
