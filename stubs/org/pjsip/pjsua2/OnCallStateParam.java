// Stand-in for org.pjsip.pjsua2.OnCallStateParam (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
