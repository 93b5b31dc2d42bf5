/*
 * Wraps a pjsua2 call for one SIP account and reacts to its callbacks. onCallState passes each
 * state change to the shared SipObserver. While an outgoing call rings, it plays a local ringback
 * tone. On disconnect it stops tones, resets the service, removes the call from its account and
 * frees it. onCallMediaState links active audio to the sound devices through the service's
 * AudDevManager and builds video objects. The answer, hang-up and mute methods send SIP responses
 * or detach the microphone, keeping localMute and toneGenerator as per-call state.
 */
package com.nornerel.maxim.sip;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Message;

import com.nornerel.maxim.manager.nornerel.LogManager;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Media;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class SipCall extends Call
{
    /**
     * Set only by onCallMediaState when an active video stream has a valid incoming window id;
     * null until then.
     */
    public VideoWindow vidWin;
    public VideoPreview vidPrev;
    /**
     * Reached for ringtone control, the audio device manager, call reset, call removal and the
     * call activity handler.
     */
    private SipAccount sipAccount;

    /**
     * True while the capture device is detached from this call's audio; setMute compares against
     * it to skip requests that match the current state.
     */
    private boolean localMute = false;
    /**
     * Non-null only while a local ringback tone is playing for an outgoing call.
     */
    private ToneGenerator toneGenerator;

    public SipCall(SipAccount account) {
        super(account);
        this.sipAccount = account;
        vidWin = null;
    }

    /**
     * Binds this object to an existing pjsua call id instead of creating a new call.
     */
    public SipCall(SipAccount acc, int call_id)
    {
        super(acc, call_id);
        this.sipAccount = acc;
        vidWin = null;
    }

    @Override
    public void onCallState(OnCallStateParam prm)
    {
        // The observer is told before getInfo runs, so it is notified even when reading call info
        // throws.
        SipService.getSipObserver().notifyCallState(this);

        pjsip_status_code lastStatusCode;
        CallInfo ci;
        pjsip_inv_state callState;
        int callID;
        try
        {
            ci = getInfo();
            callID = ci.getId();
            callState = ci.getState();
            if (callState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            {
                /* Stop all ringback for this call */
                sipAccount.getService().stopRingtone();
                checkAndStopLocalRingBackTone();

                /* Reset for next call */
                sipAccount.getService().resetCall();
                // Removal uses the id read above; delete then frees the underlying native call, so
                // this object should not be used after this branch.
                sipAccount.removeCall(callID);

                // Delete the call
                this.delete();
            }
            else if (callState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                /* Stop all ringback for this call */
                sipAccount.getService().stopRingtone();

                checkAndStopLocalRingBackTone();
            }
            else if (callState == pjsip_inv_state.PJSIP_INV_STATE_EARLY)
            {
                lastStatusCode = ci.getLastStatusCode();
                // Ringing (180) while this side is the caller (UAC) means an outgoing call is
                // alerting the far end.
                if (lastStatusCode == pjsip_status_code.PJSIP_SC_RINGING && ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) // Ringing
                {
                    // Stops any tone left from an earlier 180, so a repeated Ringing does not
                    // leave a second ToneGenerator playing.
                    checkAndStopLocalRingBackTone();
                    /* Play a local ringback tone for the outgoing call */
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 100);
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK);

                } else if (lastStatusCode == pjsip_status_code.PJSIP_SC_PROGRESS) //Session Progress
                {
                    checkAndStopLocalRingBackTone();
                }

            }
        } catch (Exception e) {
            // Any exception in the state handling is logged and swallowed, so the remaining steps
            // of that branch are skipped.
            LogManager.ShowLog("bc207_sip ", "onCallState: error while getting call info " + e);
        }

    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm)
    {
        CallInfo ci;

        try
        {
            ci = getInfo();
        } catch (Exception e) {
            LogManager.ShowLog("bc207_sip ", "onCallMediaState: error while getting call info " + e);
            return;
        }
        for (int i = 0; i < ci.getMedia().size(); i++)
        {
            Media m = getMedia(i);
            CallMediaInfo cmi = ci.getMedia().get(i);
            // Audio is connected both when the stream is active and when the peer has put it on
            // hold.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE || cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
            {
                // connect ports
                AudioMedia am = AudioMedia.typecastFromMedia(m);
                /* Stop all ringback for this call */
                sipAccount.getService().stopRingtone();
                try {
                    AudDevManager audDevManager = sipAccount.getService().getAudDevManager();
                    // Two one-way links: the microphone transmits into the call, and the call
                    // transmits to the speaker.
                    audDevManager.getCaptureDevMedia().startTransmit(am);
                    am.startTransmit(audDevManager.getPlaybackDevMedia());


                } catch (Exception e) {
                    LogManager.ShowLog("bc207_sip ", "error while connecting audio media to sound device " + e);
                }
            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO && cmi
                    .getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                    cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID)
            {
                // Each time this runs, the window and preview objects are replaced with ones for
                // the current incoming window and capture device.
                vidWin = new VideoWindow(cmi.getVideoIncomingWindowId());
                vidPrev = new VideoPreview(cmi.getVideoCapDev());
            }

            // Because this sits inside the loop, the observer is notified once per media entry,
            // including entries that match neither branch, and not at all when the call has no
            // media.
            SipService.getSipObserver().notifyCallMediaState(this);

        }
    }


    /**
     * Sends a provisional 180 Ringing answer; the call stays unanswered until acceptIncomingCall
     * or declineIncomingCall is used.
     */
    public void notifyIncomingCall()
    {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
        try {
            answer(prm);
        } catch (Exception e) {
            LogManager.ShowLog("bc207_sip ", "failed to notify incoming call " + e);
        }
    }

    public void acceptIncomingCall()
    {
        CallOpParam prm = new CallOpParam();
        // A 200 OK answers the call; audio is connected later in onCallMediaState once the media
        // becomes active.
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        try
        {
            answer(prm);
        }
        catch (Exception e)
        {
            LogManager.ShowLog("bc207_sip ", "failed to accept incoming call " + e);
        }
    }

    public void declineIncomingCall()
    {
        CallOpParam prm = new CallOpParam();
        // A 603 Decline rejects the incoming call; a resulting DISCONNECTED state is handled in
        // onCallState.
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);

        try
        {
            answer(prm);
        }
        catch (Exception e)
        {
            LogManager.ShowLog("bc207_sip ", "failed to decline incoming call " + e);
        }

    }

    public void hangUp()
    {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);

        try
        {
            this.hangup(prm);
        }
        catch (Exception e)
        {
            LogManager.ShowLog("bc207_sip ", "Failed to hangup call " + e);
        }
    }

    public void setMute(boolean enableLocalMute)
    {
        // Both checks return early when the request matches the current state; for example, muting
        // an already muted call does nothing.
        if(localMute && enableLocalMute)
            return;
        if(!localMute && !enableLocalMute)
            return;

        CallInfo ci;
        try {
            ci = this.getInfo();
        } catch (Exception e) {
            System.out.println("setMute: error while getting call info" + e);
            return;
        }
        for (int i = 0; i < ci.getMedia().size(); i++) {
            Media m = this.getMedia(i);
            CallMediaInfo cmi = ci.getMedia().get(i);
            // Unlike onCallMediaState, only ACTIVE audio is handled here, so a stream on remote
            // hold is neither muted nor unmuted.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && m != null &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                // connect ports
                AudioMedia am = AudioMedia.typecastFromMedia(m);

                if(enableLocalMute)
                {
                    try
                    {
                        AudDevManager audDevManager = sipAccount.getService().getAudDevManager();
                        // Muting stops only the capture-to-call link; call audio still plays to
                        // the speaker.
                        audDevManager.getCaptureDevMedia().stopTransmit(am);
                        // The flag flips only after stopTransmit succeeds, and the handler, when
                        // set, receives message what 6 with true as its object.
                        localMute = true;
                        if(sipAccount.getService().getCallActivityHandler() != null)
                            Message.obtain(sipAccount.getService().getCallActivityHandler(), 6,true).sendToTarget();
                    } catch (Exception e) {
                        LogManager.ShowLog("bc207_sip ",
                                "setMute: error while connecting audio media to sound device" + e);
                    }
                }

                else
                {
                    try
                    {
                        AudDevManager audDevManager = sipAccount.getService().getAudDevManager();
                        audDevManager.getCaptureDevMedia().startTransmit(am);
                        // Cleared only after startTransmit succeeds; the handler receives what 6
                        // with false.
                        localMute = false;
                        if(sipAccount.getService().getCallActivityHandler() != null)
                            Message.obtain(sipAccount.getService().getCallActivityHandler(), 6,false).sendToTarget();
                    } catch (Exception e) {
                        LogManager.ShowLog("bc207_sip ",
                                "setMute: error while connecting audio media to sound device" + e);
                    }
                }
            }
        }

    }

    public void toggleMute()
    {
        setMute(false);
    }

    /**
     * Does nothing when no tone is active. Otherwise it stops and releases the generator and
     * clears the field, so the next ringing creates a fresh one.
     */
    private void checkAndStopLocalRingBackTone()
    {
        if(toneGenerator != null)
        {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

}
