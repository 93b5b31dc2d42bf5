// Stand-in for org.pjsip.pjsua2.AccountRegConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public String getRegistrarUri() {
        return registrarUri;
    }
}
