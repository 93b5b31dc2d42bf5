/*
 * Callbacks that receive SIP registration results and per-call state, media and incoming-call
 * events.
 */
package com.nornerel.maxim.sip;

import org.pjsip.pjsua2.pjsip_status_code;

public interface SipObserver
{
    void notifyRegState(pjsip_status_code code, String reason, int expiration);
    void notifyCallState(SipCall call);
    void notifyCallMediaState(SipCall call);
    void notifyIncomingCall(SipCall call);
}
