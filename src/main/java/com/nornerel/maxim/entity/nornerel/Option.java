/*
 * Holds an id and name for one list choice, set once by the constructor and only read back through
 * the two getters.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

/**
 * One choice in an option list.
 */
public class Option implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public Option(int id, String name) {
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
