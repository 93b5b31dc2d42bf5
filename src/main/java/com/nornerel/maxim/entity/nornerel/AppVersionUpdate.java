/*
 * Holds two independent boolean flags, force and optional, for an app version update; the
 * constructor sets both and each has a plain get/set pair.
 */
package com.nornerel.maxim.entity.nornerel;

import java.io.Serializable;

public class AppVersionUpdate implements Serializable {
    private boolean force;
    private boolean optional;

    /**
     * Nothing links the two flags, so both may be true or both false at once.
     */
    public AppVersionUpdate(boolean force, boolean optional){
        this.force = force;
        this.optional = optional;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
