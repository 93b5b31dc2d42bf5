// Stand-in for org.pjsip.pjsua2.TransportConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack opens no port, so the range is not read. */
public class TransportConfig {
    public void setPortRange(long portRange) {
    }
}
