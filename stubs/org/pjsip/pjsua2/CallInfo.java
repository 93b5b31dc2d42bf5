// Stand-in for org.pjsip.pjsua2.CallInfo (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** A snapshot of a call, taken by Call.getInfo(). */
public class CallInfo {
    /**
     * Keeps only these fields and media; pjsua2's CallInfo also reports local URI, state text and
     * durations.
     */
    private final int id;
    private final pjsip_role_e role;
    private final pjsip_inv_state state;
    private final String remoteUri;
    private final pjsip_status_code lastStatusCode;
    private final String lastReason;
    private final CallMediaInfoVector media = new CallMediaInfoVector();

    CallInfo(int id, pjsip_role_e role, pjsip_inv_state state, String remoteUri,
             pjsip_status_code lastStatusCode, String lastReason) {
        this.id = id;
        this.role = role;
        this.state = state;
        this.remoteUri = remoteUri;
        this.lastStatusCode = lastStatusCode;
        this.lastReason = lastReason;
    }

    public int getId() {
        return id;
    }

    public pjsip_role_e getRole() {
        return role;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
