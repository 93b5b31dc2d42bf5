// Stand-in for org.pjsip.pjsua2.CallMediaInfo (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** This stand-in carries audio only, so no call has an incoming video window. */
public class CallMediaInfo {
    private final pjmedia_type type;
    private final pjsua_call_media_status status;

    CallMediaInfo(pjmedia_type type, pjsua_call_media_status status) {
        this.type = type;
        this.status = status;
    }

    public pjmedia_type getType() {
        return type;
    }

    public pjsua_call_media_status getStatus() {
        return status;
    }

    public int getVideoIncomingWindowId() {
        return pjsua2.INVALID_ID;
    }

    public int getVideoCapDev() {
        return pjsua2.INVALID_ID;
    }
}
