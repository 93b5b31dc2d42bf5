/*
 * Holds one notice text with its sequence value and group id; the constructor takes those three
 * and leaves ID at 0 until setID is called.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class FacilityNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    /**
     * sequences is a String, so if notices are ordered by it as text, "10" comes before "2".
     */
    private String sequences;
    private String notice;
    private String groupID;

    public FacilityNotice() {}

    public FacilityNotice(String sequences, String notice, String groupID)
    {
        this.sequences = sequences;
        this.notice = notice;
        this.groupID = groupID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSequences() {
        return sequences;
    }

    public void setSequences(String sequences) {
        this.sequences = sequences;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

}
