// Stand-in for org.pjsip.pjsua2.UaConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack reads none of these settings. */
public class UaConfig {
    public void setMaxCalls(long maxCalls) {
    }

    public void setUserAgent(String userAgent) {
    }

    public void setStunServer(StringVector stunServer) {
    }
}
