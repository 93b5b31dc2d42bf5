/*
 * Holds one advertisement and its page layout settings as a serializable bean. Two constructors
 * fill different subsets of fields: a short form with advertisementID and imageUrl, and a full
 * layout form with slider, headline, background and contact settings. Any field a constructor
 * skips keeps its default, null for strings and 0 for ints, until a setter fills it. No getter or
 * setter checks its input.
 */
package com.nornerel.maxim.entity.smartmarketing;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No constructor sets ID, so it stays 0 until setID is called.
     */
    private int ID;
    private int advertisementID;
    private String title;
    private String description;
    /**
     * Start and end times are plain strings, so no format, and no ordering between the two, is
     * enforced here.
     */
    private String startTime;
    private String endTime;
    private String imageUrl;

    /**
     * Only the full constructor sets sliders and content; the short one leaves them null.
     */
    private String sliders;
    private String content;

    /**
     * blockID is set only by the full constructor or by setBlockID; otherwise it is 0.
     */
    private int blockID;
    /**
     * The enable flags are strings rather than booleans, so whatever values callers use for true
     * or false pass through unchecked.
     */
    private String enableSlider;
    private String enableHeadline;
    private String backgroundColor;
    private String headlineText;
    private String headlineBackgroundColor;
    private String enableContact;
    private String contactButtonText;
    /**
     * contactFormID is an int, so an advertisement built without it reads as 0 rather than as an
     * absent value.
     */
    private int contactFormID;

    /**
     * Leaves all strings null and all ints 0, for callers that fill the object through setters.
     */
    public Advertisement() {

    }

    /**
     * Sets seven fields. The layout flags, sliders, content, blockID and contactFormID keep their
     * defaults, and headlineBackgroundColor is the only styling value taken here.
     */
    public Advertisement(int advertisementID, String title, String description, String startTime, String endTime, String imageUrl, String headlineBackgroundColor) {

        this.advertisementID = advertisementID;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageUrl = imageUrl;
        this.headlineBackgroundColor = headlineBackgroundColor;
    }

    /**
     * Takes fifteen values in a fixed order, several of them adjacent strings, so swapped
     * arguments still compile. advertisementID and imageUrl are not parameters and stay 0 and
     * null.
     */
    public Advertisement(String title, String description, String startTime, String endTime, String sliders, String content, int blockID, String enableSlider, String enableHeadline, String backgroundColor, String headlineText, String headlineBackgroundColor, String enableContact, String contactButtonText, int contactFormID) {

        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sliders = sliders;
        this.content = content;
        this.blockID = blockID;
        this.enableSlider = enableSlider;
        this.enableHeadline = enableHeadline;
        this.backgroundColor = backgroundColor;
        this.headlineText = headlineText;
        this.headlineBackgroundColor = headlineBackgroundColor;
        this.enableContact = enableContact;
        this.contactButtonText = contactButtonText;
        this.contactFormID = contactFormID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAdvertisementID() {
        return advertisementID;
    }

    public void setAdvertisementID(int advertisementID) {
        this.advertisementID = advertisementID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSliders() {
        return sliders;
    }

    public void setSliders(String sliders) {
        this.sliders = sliders;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnableSlider() {
        return enableSlider;
    }

    public void setEnableSlider(String enableSlider) {
        this.enableSlider = enableSlider;
    }

    public String getEnableHeadline() {
        return enableHeadline;
    }

    public void setEnableHeadline(String enableHeadline) {
        this.enableHeadline = enableHeadline;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public String getHeadlineBackgroundColor() {
        return headlineBackgroundColor;
    }

    public void setHeadlineBackgroundColor(String headlineBackgroundColor) {
        this.headlineBackgroundColor = headlineBackgroundColor;
    }

    public int getBlockID() {
        return blockID;
    }

    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    public String getEnableContact() {
        return enableContact;
    }

    public void setEnableContact(String enableContact) {
        this.enableContact = enableContact;
    }

    public String getContactButtonText() {
        return contactButtonText;
    }

    public void setContactButtonText(String contactButtonText) {
        this.contactButtonText = contactButtonText;
    }

    public int getContactFormID() {
        return contactFormID;
    }

    public void setContactFormID(int contactFormID) {
        this.contactFormID = contactFormID;
    }

}
