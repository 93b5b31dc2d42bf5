// Stand-in for org.pjsip.pjsua2.AccountSipConfig (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private final StringVector proxies = new StringVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }

    public StringVector getProxies() {
        return proxies;
    }
}
