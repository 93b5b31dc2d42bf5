// Stand-in for org.pjsip.pjsua2.pjmedia_type (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjmedia_type {
    PJMEDIA_TYPE_NONE, PJMEDIA_TYPE_AUDIO, PJMEDIA_TYPE_VIDEO
}
