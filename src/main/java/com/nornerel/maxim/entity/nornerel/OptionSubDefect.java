package com.nornerel.maxim.entity.nornerel;

/**
 * One sub-defect of the defect form, under the defect with ID defectId.
 */
public class OptionSubDefect {

    private int id;
    private int defectId;
    private String name;

    public OptionSubDefect(int id, int defectId, String name) {
        this.id = id;
        this.defectId = defectId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getDefectId() {
        return defectId;
    }

    public String getName() {
        return name;
    }
}
