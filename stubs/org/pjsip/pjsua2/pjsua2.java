// Stand-in for org.pjsip.pjsua2.pjsua2 (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class pjsua2 {
    public static final int INVALID_ID = -1;
}
