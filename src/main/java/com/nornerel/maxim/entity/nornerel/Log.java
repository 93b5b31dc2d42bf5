/*
 * Immutable pair of a history description and its creation time, both text and fixed by the
 * constructor since there are no setters.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One entry of a case history.
 */
public class Log {

    private String description;
    private String createdAt;

    public Log(String description, String createdAt) {
        this.description = description;
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
