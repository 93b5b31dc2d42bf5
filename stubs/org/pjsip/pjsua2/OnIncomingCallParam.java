// Stand-in for org.pjsip.pjsua2.OnIncomingCallParam (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
    private final int callId;

    OnIncomingCallParam(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }
}
