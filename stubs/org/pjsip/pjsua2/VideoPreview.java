// Stand-in for org.pjsip.pjsua2.VideoPreview (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack captures no video. */
public class VideoPreview {
    public VideoPreview(int deviceId) {
    }
}
