/*
 * Serializable record of one visitor entry with its QR code identifier and image, name, entry
 * date, status and tenant. It is built through the implicit no-argument constructor and filled by
 * setters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class Visitor implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The numeric ID and the string qrcodeID are independent, and neither is generated here.
	 */
	private int ID;
	private String qrcodeID;
	private String visitorName;
	private String dateIn;
	private String qrcodeImage;
	/**
	 * Status and dateIn are free text; this class enforces no set of allowed values and no date
	 * format.
	 */
	private String status;
	private String tenantID;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getQrcodeID() {
		return qrcodeID;
	}
	public void setQrcodeID(String qrcodeID) {
		this.qrcodeID = qrcodeID;
	}
	public String getVisitorName() {
		return visitorName;
	}
	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}
	public String getDateIn() {
		return dateIn;
	}
	public void setDateIn(String dateIn) {
		this.dateIn = dateIn;
	}
	public String getQrcodeImage() {
		return qrcodeImage;
	}
	public void setQrcodeImage(String qrcodeImage) {
		this.qrcodeImage = qrcodeImage;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTenantID() {
		return tenantID;
	}
	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}
	

}
