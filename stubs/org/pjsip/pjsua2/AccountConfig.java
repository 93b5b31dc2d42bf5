// Stand-in for org.pjsip.pjsua2.AccountConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * Holds five settings groups; pjsua2's AccountConfig also has call, media and presence ones.
 */
public class AccountConfig {
    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountVideoConfig videoConfig = new AccountVideoConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public String getIdUri() {
        return idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }
}
