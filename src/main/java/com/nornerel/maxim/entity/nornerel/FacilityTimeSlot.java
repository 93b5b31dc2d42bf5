/*
 * Holds one time slot as plain data: an int ID, start, end and date as Strings, and an int
 * reservation ID, an int selectable value and a venue. Each filling constructor sets only part of
 * this. Nothing here parses or checks the times, so their format is whatever the caller supplies.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FacilityTimeSlot implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	
	private int ID;
	private String start;
	private String end;
	private int postReservationID;
	private int selectable;
	private String date;
	private String venue;
	
	public FacilityTimeSlot() {
		
	}
	
	/**
	 * Leaves venue null. this.ID is required because the parameter ID shadows the field.
	 */
	public FacilityTimeSlot(int ID, String start, String end, int postReservationID, int selectable, String date) {
		this.ID = ID;
		this.start = start;
		this.end = end;
		this.postReservationID = postReservationID;
		this.selectable = selectable;
		this.date = date;
	}
	
	/**
	 * Leaves postReservationID and selectable at their default 0, so these look the same as a real
	 * 0.
	 */
	public FacilityTimeSlot(int ID, String start, String end, String date, String venue) {
		this.ID = ID;
		this.start = start;
		this.end = end;
		this.date = date;
		this.venue = venue;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getPostReservationID() {
		return postReservationID;
	}

	public void setPostReservationID(int postReservationID) {
		this.postReservationID = postReservationID;
	}

	public int getSelectable() {
		return selectable;
	}

	public void setSelectable(int selectable) {
		this.selectable = selectable;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	
	
}
