/*
 * Holds one slider image entry (its slider ID, sequence number and image URL) in a serializable
 * bean with plain getters and setters.
 */
package com.nornerel.maxim.entity.smartmarketing;

import java.io.Serializable;

public class Slider implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private int sliderID;
    /**
     * sequence is a plain int with no range or uniqueness check here, so any ordering among
     * sliders depends on callers.
     */
    private int sequence;
    private String imageUrl;

    public Slider() {
    }

    /**
     * ID is not a parameter and stays 0 until setID is called.
     */
    public Slider(int sliderID, int sequence, String imageUrl) {

        this.sliderID = sliderID;
        this.sequence = sequence;
        this.imageUrl = imageUrl;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSliderID() {
        return sliderID;
    }

    public void setSliderID(int sliderID) {
        this.sliderID = sliderID;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
