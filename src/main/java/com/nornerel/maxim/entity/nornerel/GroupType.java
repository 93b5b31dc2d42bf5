package com.nornerel.maxim.entity.nornerel;

/**
 * One kind of group. priority orders the kinds: 1 for family, 2 for friends, 3 for the rest.
 */
public class GroupType {

    private int ID;
    private String name;
    private String description;
    private int priority;

    public GroupType(int ID, String name, String description, int priority) {
        this.ID = ID;
        this.name = name;
        this.description = description;
        this.priority = priority;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }
}
