// Stand-in for org.pjsip.pjsua2.pjsua_call_vid_strm_op (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjsua_call_vid_strm_op {
    PJSUA_CALL_VID_STRM_START_TRANSMIT
}
