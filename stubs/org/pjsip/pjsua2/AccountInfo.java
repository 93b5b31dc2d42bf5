// Stand-in for org.pjsip.pjsua2.AccountInfo (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AccountInfo {
    private final pjsip_status_code regStatus;
    private final boolean regIsActive;

    AccountInfo(pjsip_status_code regStatus, boolean regIsActive) {
        this.regStatus = regStatus;
        this.regIsActive = regIsActive;
    }

    public pjsip_status_code getRegStatus() {
        return regStatus;
    }

    public boolean getRegIsActive() {
        return regIsActive;
    }
}
