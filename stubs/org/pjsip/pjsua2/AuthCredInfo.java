// Stand-in for org.pjsip.pjsua2.AuthCredInfo (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** This stand-in's registrar accepts every account, so the credentials are not read. */
public class AuthCredInfo {
    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    }
}
