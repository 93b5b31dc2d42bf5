/*
 * Holds one location's id and name, set by the constructor and read back unchanged, since there
 * are no setters.
 */
package com.nornerel.maxim.entity.nornerel;

/**
 * One location of the defect form.
 */
public class OptionLocation {

    private int id;
    private String name;

    public OptionLocation(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
