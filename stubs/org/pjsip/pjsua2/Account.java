// Stand-in for org.pjsip.pjsua2.Account (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * An account of this stand-in stack. The registrar is played here: an account whose config names a
 * registrar URI is registered (200 OK, 300 s) as soon as it is created, modified or renewed, and
 * onRegState hears of it on the caller's thread; without a registrar URI it stays unregistered, as
 * in pjsua. incomingCall plays an INVITE from the far end reaching the account.
 */
public class Account {
    private static final int REG_EXPIRATION = 300;

    private AccountConfig config;
    private pjsip_status_code regStatus;
    private boolean regIsActive;

    public void create(AccountConfig config) {
        synchronized (Call.LOCK) {
            this.config = config;
            register(true);
        }
    }

    public void modify(AccountConfig config) {
        synchronized (Call.LOCK) {
            this.config = config;
            register(true);
        }
    }

    public AccountInfo getInfo() {
        synchronized (Call.LOCK) {
            return new AccountInfo(regStatus, regIsActive);
        }
    }

    public void delete() {
        synchronized (Call.LOCK) {
            config = null;
            regIsActive = false;
        }
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    /**
     * The far end calls this account from remoteUri (for example "\"Lobby\" <sip:2001@host>").
     * onIncomingCall runs on the caller's thread; a Call made there with the given id takes the
     * call, and an offer nobody takes is dropped. Only a registered account can be reached.
     * Returns the call id, or pjsua2.INVALID_ID when the account is not registered.
     */
    public int incomingCall(String remoteUri) {
        synchronized (Call.LOCK) {
            if (!regIsActive) {
                return pjsua2.INVALID_ID;
            }
            int callId = Call.offer(remoteUri);
            try {
                onIncomingCall(new OnIncomingCallParam(callId));
            } finally {
                Call.withdraw(callId);
            }
            return callId;
        }
    }

    private void register(boolean renew) {
        if (config == null || config.getRegConfig().getRegistrarUri().isEmpty()) {
            return;
        }
        regStatus = pjsip_status_code.PJSIP_SC_OK;
        regIsActive = renew;
        onRegState(new OnRegStateParam(regStatus, regStatus.reason, renew ? REG_EXPIRATION : 0));
    }
}
