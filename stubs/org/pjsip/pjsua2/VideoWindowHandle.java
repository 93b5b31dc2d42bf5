// Stand-in for org.pjsip.pjsua2.VideoWindowHandle (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class VideoWindowHandle {
    private final WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() {
        return handle;
    }
}
