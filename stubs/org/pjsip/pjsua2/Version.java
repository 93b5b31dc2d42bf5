// Stand-in for org.pjsip.pjsua2.Version (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class Version {
    private final String full;

    Version(String full) {
        this.full = full;
    }

    public String getFull() {
        return full;
    }
}
