/*
 * Holds one notice as a serializable value object. The fourteen-argument constructor fills every
 * field, and plain getters and setters read or replace each one with no checks or conversion.
 * Dates, media references and identifiers are kept as text exactly as given, while read, favourite
 * and type are plain integers.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so every instance must be built with all fourteen values.
 * Java serialization still works because Object, the first non-serializable superclass, has one.
 */
public class Noticeboard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String subject;
	private String previewMessage;
	/**
	 * Expiry and published dates are stored as strings and never parsed here, so any ordering or
	 * expiry check elsewhere depends on the format the caller supplied.
	 */
	private String expiryDate;
	private String message;
	private String photo;
	private String video;
	private String audio;
	private String publishedDate;
	private String groupID;
	/**
	 * Read and favourite are ints rather than booleans; this class gives no meaning to particular
	 * values and stores whatever the caller passes.
	 */
	private int read;
	private int favourite;
	private String pdf;
	private int type;
	
	public Noticeboard(String iD, String subject, String previewMessage,
			String expiryDate, String message, String photo, String video,
			String audio, String publishedDate, String groupID, int read, int favourite, String pdf, int type) {
		super();
		// The parameter is spelled iD so it differs from the field, which is why this assignment
		// needs no this qualifier.
		ID = iD;
		this.subject = subject;
		this.previewMessage = previewMessage;
		this.expiryDate = expiryDate;
		this.message = message;
		this.photo = photo;
		this.video = video;
		this.audio = audio;
		this.publishedDate = publishedDate;
		this.groupID = groupID;
		this.read = read;
		this.favourite = favourite;
		this.pdf = pdf;
		this.type = type;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPreviewMessage() {
		return previewMessage;
	}

	public void setPreviewMessage(String previewMessage) {
		this.previewMessage = previewMessage;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getFavourite() {
		return favourite;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
