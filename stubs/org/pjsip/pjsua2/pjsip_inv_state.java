// Stand-in for org.pjsip.pjsua2.pjsip_inv_state (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjsip_inv_state {
    PJSIP_INV_STATE_NULL, PJSIP_INV_STATE_CALLING, PJSIP_INV_STATE_INCOMING, PJSIP_INV_STATE_EARLY,
    PJSIP_INV_STATE_CONNECTING, PJSIP_INV_STATE_CONFIRMED, PJSIP_INV_STATE_DISCONNECTED;

    public final int swigValue() {
        return ordinal();
    }
}
