// Stand-in for org.pjsip.pjsua2.AudDevManager (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia captureDevMedia = new AudioMedia();
    private final AudioMedia playbackDevMedia = new AudioMedia();

    public AudioMedia getCaptureDevMedia() {
        return captureDevMedia;
    }

    public AudioMedia getPlaybackDevMedia() {
        return playbackDevMedia;
    }
}
