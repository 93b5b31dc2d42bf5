// Stand-in for org.pjsip.pjsua2.Endpoint (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * The library of this stand-in stack. It opens no socket and loads no native code: Account plays
 * the registrar and Call plays the far end of each call.
 */
public class Endpoint {
    private final AudDevManager audDevManager = new AudDevManager();

    public void libCreate() {
    }

    public void libInit(EpConfig config) {
    }

    public Version libVersion() {
        return new Version("2.10 (stand-in)");
    }

    public void codecSetPriority(String codecId, short priority) {
    }

    public CodecInfoVector videoCodecEnum() {
        CodecInfoVector codecs = new CodecInfoVector();
        codecs.add(new CodecInfo("H264/97"));
        return codecs;
    }

    public void videoCodecSetPriority(String codecId, short priority) {
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) {
        return 0;
    }

    public void libStart() {
    }

    public void libDestroy() {
    }

    public void delete() {
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }
}
