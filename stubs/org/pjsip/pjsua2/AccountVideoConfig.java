// Stand-in for org.pjsip.pjsua2.AccountVideoConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack carries no video, so these settings are not read. */
public class AccountVideoConfig {
    public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
    }

    public void setAutoShowIncoming(boolean autoShowIncoming) {
    }
}
