// Stand-in for org.pjsip.pjsua2.AudioMedia (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/** No sound flows in this stand-in: connecting and disconnecting ports does nothing. */
public class AudioMedia extends Media {
    public static AudioMedia typecastFromMedia(Media media) {
        return media instanceof AudioMedia ? (AudioMedia) media : new AudioMedia();
    }

    public void startTransmit(AudioMedia sink) {
    }

    public void stopTransmit(AudioMedia sink) {
    }
}
