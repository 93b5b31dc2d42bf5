// Stand-in for org.pjsip.pjsua2.AuthCredInfoVector (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}
