// Stand-in for org.pjsip.pjsua2.CallOpParam (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class CallOpParam {
    private pjsip_status_code statusCode;

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }
}
