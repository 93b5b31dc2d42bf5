package com.nornerel.maxim.entity.nornerel;

/**
 * One defect type of the defect form.
 */
public class OptionDefect {

    private int id;
    private String name;

    public OptionDefect(int id, String name) {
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
