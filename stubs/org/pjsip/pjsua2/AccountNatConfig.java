// Stand-in for org.pjsip.pjsua2.AccountNatConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack crosses no NAT, so ICE is not used. */
public class AccountNatConfig {
    public void setIceEnabled(boolean iceEnabled) {
    }
}
