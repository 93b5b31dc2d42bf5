// Stand-in for org.pjsip.pjsua2.pjsip_transport_type_e (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UDP
}
