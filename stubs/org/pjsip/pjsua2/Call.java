// Stand-in for org.pjsip.pjsua2.Call (the pjsip SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A call of this stand-in stack; no SIP goes over the network. The local side's actions (makeCall,
 * answer, hangup) change the state at once and report it to onCallState on the caller's thread, as
 * pjsua does. The far end of an outgoing call is played on the stack's own thread: it rings
 * (180) after RING_DELAY_MS and answers (200) after ANSWER_DELAY_MS. Incoming calls come from
 * Account.incomingCall. An answered call carries one active audio stream and no video.
 */
public class Call {
    static final long RING_DELAY_MS = 300;
    static final long ANSWER_DELAY_MS = 1500;

    /** The stack's lock: each state change and its callbacks run under it, one at a time. */
    static final Object LOCK = new Object();
    private static final ScheduledExecutorService FAR_END = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pjsua2-far-end");
        thread.setDaemon(true);
        return thread;
    });
    /** Remote URIs of incoming calls not yet taken by a Call, by call id. */
    private static final Map<Integer, String> OFFERS = new HashMap<>();
    private static int nextCallId = 0;

    private int id;
    private pjsip_role_e role = pjsip_role_e.PJSIP_ROLE_UAC;
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String remoteUri = "";
    private pjsip_status_code lastStatusCode;
    private String lastReason = "";
    private AudioMedia audioMedia;

    public Call(Account account) {
        this(account, pjsua2.INVALID_ID);
    }

    public Call(Account account, int callId) {
        synchronized (LOCK) {
            id = callId;
            String offeredFrom = OFFERS.remove(callId);
            if (offeredFrom != null) {
                role = pjsip_role_e.PJSIP_ROLE_UAS;
                state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
                remoteUri = offeredFrom;
            }
        }
    }

    static int offer(String remoteUri) {
        int callId = nextCallId++;
        OFFERS.put(callId, remoteUri);
        return callId;
    }

    static void withdraw(int callId) {
        OFFERS.remove(callId);
    }

    public void makeCall(String dstUri, CallOpParam prm) {
        synchronized (LOCK) {
            id = nextCallId++;
            remoteUri = dstUri;
            change(pjsip_inv_state.PJSIP_INV_STATE_CALLING, null, "");
        }
        farEnd(pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY,
                pjsip_status_code.PJSIP_SC_RINGING, RING_DELAY_MS);
        farEnd(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED,
                pjsip_status_code.PJSIP_SC_OK, ANSWER_DELAY_MS);
    }

    /** Answers an incoming call: 1xx rings, 2xx connects, anything higher rejects it. */
    public void answer(CallOpParam prm) {
        synchronized (LOCK) {
            if (role != pjsip_role_e.PJSIP_ROLE_UAS || (state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING
                    && state != pjsip_inv_state.PJSIP_INV_STATE_EARLY)) {
                return;
            }
            pjsip_status_code code = prm.getStatusCode();
            int value = code.swigValue();
            change(value < 200 ? pjsip_inv_state.PJSIP_INV_STATE_EARLY : value < 300
                    ? pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED : pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                    code, code.reason);
        }
    }

    /** Ends the call: a connected call is cleared, an unanswered one cancelled or rejected. */
    public void hangup(CallOpParam prm) {
        synchronized (LOCK) {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_NULL || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                return;
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_OK, "Normal call clearing");
            } else if (role == pjsip_role_e.PJSIP_ROLE_UAC) {
                change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED,
                        pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED.reason);
            } else {
                change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, prm.getStatusCode(), prm.getStatusCode().reason);
            }
        }
    }

    public CallInfo getInfo() {
        synchronized (LOCK) {
            CallInfo info = new CallInfo(id, role, state, remoteUri, lastStatusCode, lastReason);
            if (audioMedia != null) {
                info.getMedia().add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO,
                        pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE));
            }
            return info;
        }
    }

    public int getId() {
        return id;
    }

    public Media getMedia(int mediaIndex) {
        synchronized (LOCK) {
            return mediaIndex == 0 ? audioMedia : null;
        }
    }

    /** There is no video stream to start or stop here. */
    public void vidSetStream(pjsua_call_vid_strm_op op, CallVidSetStreamParam prm) {
    }

    /** Nothing native to free. */
    public void delete() {
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    /** Holds the lock. Reports the new state, and then the audio stream once the call connects. */
    private void change(pjsip_inv_state newState, pjsip_status_code code, String reason) {
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            audioMedia = new AudioMedia();
        } else if (newState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            audioMedia = null;
        }
        onCallState(new OnCallStateParam());
        if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            onCallMediaState(new OnCallMediaStateParam());
        }
    }

    /** The far end moves the call from one state to the next after a delay, if it is still there. */
    private void farEnd(final pjsip_inv_state from, final pjsip_inv_state to, final pjsip_status_code code, long delayMs) {
        FAR_END.schedule(() -> {
            synchronized (LOCK) {
                if (state == from) {
                    change(to, code, code.reason);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
