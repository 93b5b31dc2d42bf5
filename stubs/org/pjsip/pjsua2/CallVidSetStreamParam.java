// Stand-in for org.pjsip.pjsua2.CallVidSetStreamParam (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
}
