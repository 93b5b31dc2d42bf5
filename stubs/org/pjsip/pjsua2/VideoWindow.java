// Stand-in for org.pjsip.pjsua2.VideoWindow (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** The stand-in stack renders no video, so a window shows nothing. */
public class VideoWindow {
    public VideoWindow(int windowId) {
    }

    public void setWindow(VideoWindowHandle handle) {
    }
}
