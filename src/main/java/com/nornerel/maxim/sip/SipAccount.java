package com.nornerel.maxim.sip;

import com.nornerel.maxim.manager.nornerel.LogManager;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnRegStateParam;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SIP account of SipService. Keeps the account's calls by call id, and hands registration state
 * and incoming calls to SipService's observer.
 */
public class SipAccount extends Account {

    private static final String TAG = "bc207_sip ";

    /**
     * Concurrent, because a call removes itself on disconnect while hangUpActiveCalls iterates the ids.
     */
    private final ConcurrentHashMap<Integer, SipCall> activeCalls = new ConcurrentHashMap<>();
    private final AccountConfig accountConfig;
    private final SipService service;

    public SipAccount(SipService service, AccountConfig accountConfig) {
        this.service = service;
        this.accountConfig = accountConfig;
    }

    public SipService getService() {
        return service;
    }

    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    public SipCall getCall(int callId) {
        return activeCalls.get(callId);
    }

    public Set<Integer> getCallIDs() {
        return activeCalls.keySet();
    }

    public void removeCall(int callId) {
        activeCalls.remove(callId);
    }

    /**
     * Returns null when the call cannot be placed.
     */
    public SipCall addOutgoingCall(String uri) {
        SipCall call = new SipCall(this);
        try {
            call.makeCall(uri, new CallOpParam());
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while making call to " + uri + " " + e);
            call.delete();
            return null;
        }
        activeCalls.put(call.getId(), call);
        return call;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        SipService.getSipObserver().notifyRegState(prm.getCode(), prm.getReason(), prm.getExpiration());
    }

    /**
     * The observer makes the call current and opens the incoming screen; the call answers 180 Ringing
     * once that screen listens, so the screen hears the ringing state. The ringtone plays until
     * SipCall stops it on connect or disconnect.
     */
    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        final SipCall call = new SipCall(this, prm.getCallId());
        activeCalls.put(prm.getCallId(), call);
        SipService.getSipObserver().notifyIncomingCall(call);
        service.startRingtone();
        service.enqueueJob(new Runnable() {
            @Override
            public void run() {
                if (!activeCalls.containsValue(call)) {
                    return;
                }
                if (service.getCallActivityHandler() == null) {
                    service.enqueueJob(this, 100);
                } else {
                    call.notifyIncomingCall();
                }
            }
        });
    }
}
