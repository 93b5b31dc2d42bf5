/*
 * Describes one construction progress stage. It holds a stage id and name, progress payment text,
 * an integer status, level and ordering, a read flag kept as an int, a group id, a root URL and a
 * list of Attachment items. The ten-argument constructor sets all of these except ID. The empty
 * constructor leaves the strings and the list null and the ints 0.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;
import java.util.ArrayList;

public class Construction implements Serializable {
    private int ID;
    private String rootUrl;
    private int stageID;
    private String stage;
    private String progressPayment;
    private int status;
    private int level;
    private int ordering;
    /**
     * The list is stored by reference: the constructor, getter and setter pass the same ArrayList
     * through without copying, so changes a caller makes after handing it in show up here.
     * Serializing this object also serializes every element of the list, which throws if an
     * element's class is not Serializable.
     */
    private ArrayList<Attachment> attachments;
    /**
     * This is an int rather than a boolean, so any value fits; this class does not limit it to 0
     * and 1.
     */
    private int isRead;
    private String groupID;

    public Construction() {
    }

    public Construction(String rootUrl, int stageID, String stage, String progressPayment, int status, int level, int ordering, ArrayList<Attachment> attachments, int isRead, String groupID) {
        this.rootUrl = rootUrl;
        this.stageID = stageID;
        this.stage = stage;
        this.progressPayment = progressPayment;
        this.status = status;
        this.level = level;
        this.ordering = ordering;
        this.attachments = attachments;
        this.isRead = isRead;
        this.groupID = groupID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStageID() {
        return stageID;
    }

    public void setStageID(int stageID) {
        this.stageID = stageID;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getProgressPayment() {
        return progressPayment;
    }

    public void setProgressPayment(String progressPayment) {
        this.progressPayment = progressPayment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
