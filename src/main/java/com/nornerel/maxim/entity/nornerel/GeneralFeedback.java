/*
 * Immutable feedback category: the constructor sets all four fields and there are no setters. It
 * is Serializable with version 1L.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One feedback category. sort is the display order.
 */
public class GeneralFeedback implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String name;
    private String type;
    /**
     * Ordering is left to callers: nothing here sorts by sort, and equal values are allowed.
     */
    private int sort;

    public GeneralFeedback(String ID, String name, String type, int sort) {
        this.ID = ID;
        this.name = name;
        this.type = type;
        this.sort = sort;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }
}
