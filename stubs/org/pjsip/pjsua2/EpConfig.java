// Stand-in for org.pjsip.pjsua2.EpConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class EpConfig {
    private final UaConfig uaConfig = new UaConfig();

    public UaConfig getUaConfig() {
        return uaConfig;
    }

    /** The stand-in stack has no media settings to read. */
    public void setMedConfig(MediaConfig medConfig) {
    }
}
