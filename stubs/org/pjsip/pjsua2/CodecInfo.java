// Stand-in for org.pjsip.pjsua2.CodecInfo (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** As in pjsua2, this is a copy of the endpoint's codec info. */
public class CodecInfo {
    private final String codecId;

    CodecInfo(String codecId) {
        this.codecId = codecId;
    }

    public String getCodecId() {
        return codecId;
    }
}
