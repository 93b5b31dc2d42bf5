// Stand-in for org.pjsip.pjsua2.Media (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class Media {
}
