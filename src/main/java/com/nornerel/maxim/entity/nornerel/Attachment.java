/*
 * Carries the metadata of one stage attachment as a mutable bean. The long constructor fills
 * everything but the row ID, setID adds that ID later, and the setters change any other field in
 * place. It implements Serializable, so whole instances can go through Java serialization.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One file attached to a construction stage. ID is the local row ID and stays 0 until setID is
 * called; isRead is 0 or 1.
 */
public class Attachment implements Serializable {

    /**
     * Kept at 1L so serialized copies stay readable when fields are only added; removing or
     * retyping a field can still make older copies fail to read.
     */
    private static final long serialVersionUID = 1L;

    private int ID;
    private String groupID;
    private String stage;
    private int stageID;
    private String filename;
    private String filePath;
    private String mimeType;
    /**
     * As an int it cannot hold a value above 2147483647.
     */
    private int size;
    private String dateTime;
    private int isRead;

    /**
     * Leaves every field at its default: 0 for the ints, including isRead, and null for the text
     * fields.
     */
    public Attachment() {

    }

    /**
     * groupID comes last. ID is not among the arguments and stays 0 until setID is called.
     */
    public Attachment(int stageID, String stage, String filename, String filePath, int size, String mimeType,
                      String dateTime, int isRead, String groupID) {
        // The argument order is not the field order, because size comes before mimeType here, so
        // callers must follow this parameter list when passing values.
        this.stageID = stageID;
        this.stage = stage;
        this.filename = filename;
        this.filePath = filePath;
        this.size = size;
        this.mimeType = mimeType;
        this.dateTime = dateTime;
        this.isRead = isRead;
        this.groupID = groupID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getStageID() {
        return stageID;
    }

    public void setStageID(int stageID) {
        this.stageID = stageID;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
