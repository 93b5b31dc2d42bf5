// Stand-in for org.pjsip.pjsua2.WindowHandle (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class WindowHandle {
    /** The stand-in stack renders no video into the window. */
    public void setWindow(Object window) {
    }
}
