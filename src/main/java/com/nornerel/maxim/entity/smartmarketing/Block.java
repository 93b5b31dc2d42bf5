package com.nornerel.maxim.entity.smartmarketing;

import java.io.Serializable;

/**
 * One block of the smart marketing home page. ID is the local row ID, blockID the server ID.
 */
public class Block implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private int blockID;
    private String name;
    private String status;
    private int type;
    private int sequence;
    private String imageUrl;

    public Block() {

    }

    public Block(int blockID, String name, String status, int type, int sequence, String imageUrl) {
        this.blockID = blockID;
        this.name = name;
        this.status = status;
        this.type = type;
        this.sequence = sequence;
        this.imageUrl = imageUrl;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getBlockID() {
        return blockID;
    }

    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
