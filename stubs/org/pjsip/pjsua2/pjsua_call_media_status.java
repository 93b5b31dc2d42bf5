// Stand-in for org.pjsip.pjsua2.pjsua_call_media_status (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjsua_call_media_status {
    PJSUA_CALL_MEDIA_NONE, PJSUA_CALL_MEDIA_ACTIVE, PJSUA_CALL_MEDIA_LOCAL_HOLD, PJSUA_CALL_MEDIA_REMOTE_HOLD
}
