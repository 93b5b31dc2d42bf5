package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * Number of defect cases of one category ("closed", "ongoing", "pending_review", "verified", or the
 * local "draft" row) for a group.
 * categoryName is the label the screen shows; it is set by the screen, not stored.
 */
public class DefectCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String groupId;
    private String category;
    private String categoryName;
    private int amount;

    public DefectCategory() {

    }

    public DefectCategory(String groupId, String category, int amount) {
        this.groupId = groupId;
        this.category = category;
        this.amount = amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
