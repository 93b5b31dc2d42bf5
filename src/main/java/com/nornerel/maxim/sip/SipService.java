/*
 * Runs a pjsua2 SIP stack inside a background Android service for intercom calls. onCreate loads
 * the native libraries, reads the ringtone and vibrator, and starts the endpoint with an observer.
 * Intents sent to onStartCommand carry an action string, and each is queued as a job that
 * registers or removes accounts, places, answers or ends the single current call, or restarts or
 * stops the stack. The observer's callbacks store the incoming call, open the incoming-call screen
 * and forward call and media changes to whatever Handler is registered. The accounts map, the
 * current call and that Handler are static, so they are shared with code outside the service
 * instance.
 */
package com.nornerel.maxim.sip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.SipIntercom;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.util.LocalNotification;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.CodecInfoVector;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;
import org.pjsip.pjsua2.pjsua_call_vid_strm_op;

public class SipService extends BackgroundService {

    private static final String TAG = "bc207_sip ";

    /**
     * Android reads this as a delay and then alternating on and off times: start at once, vibrate
     * 1000 ms, pause 1000 ms. With repeat index 0 in startRingtone, this loops until stopRingtone
     * cancels it.
     */
    private static final long[] VIBRATOR_PATTERN = {0, 1000, 1000};

    /**
     * Keyed by the part of the id URI after the quoted display name, for example
     * "<sip:101@host:5060>", so renaming the display name keeps the same key.
     */
    private static ConcurrentHashMap<String, SipAccount> mActiveAccounts = new ConcurrentHashMap<>();
    /**
     * The one call the handle* methods act on; it is set by an incoming call or by handleMakeCall,
     * and cleared by hang-up, decline or resetCall.
     */
    private static SipCall mCurrentCall = null;
    /**
     * Set and cleared by the call screen through the static methods below; the observer only posts
     * messages while it is non-null.
     */
    private static Handler mCallActivityHandler = null;
    /**
     * Holds the configs created in handleSetAccount, so handleRemoveAccount can find the config
     * whose id matches the current account and drop it.
     */
    private ArrayList<AccountConfig> mAccountConfigs = new ArrayList<>();
    /**
     * Volatile so every thread sees whether the endpoint is running; it is set only after libStart
     * succeeds and is cleared on every stop.
     */
    private static volatile boolean mStarted;
    private Endpoint mEndpoint;
    /**
     * Kept so handleRestartSipStack can start a new stack with the same callbacks.
     */
    private static SipObserver mSipObserver;
    /**
     * The account that getAccountID, hang-up-all and remove act on; it is chosen in
     * handleSetAccount.
     */
    private SipAccount mCurrentAccount = null;
    private Vibrator mVibrator;
    private Ringtone mRingTone;
    private Uri mRingtoneUri;

    @Override
    public void onCreate() {
        super.onCreate();

        // All setup runs as a queued job instead of inside onCreate itself; stack start and later
        // intent jobs go through the same enqueueJob.
        enqueueJob(new Runnable() {
            @Override
            public void run() {

                LogManager.ShowLog(TAG, "creating sip service with priority: " + Thread.currentThread().getPriority());

                // The libraries must be loaded before startStack builds an Endpoint; a load
                // failure is only logged, and the stack start that follows then fails inside its
                // own try block.
                loadNativeLibraries();

                try {
                    mRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(SipService.this, RingtoneManager.TYPE_RINGTONE);
                } catch (Exception e) {
                    // If reading the device's ringtone setting throws, the system default ringtone
                    // URI is used instead.
                    mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
                // Kept for startRingtone and stopRingtone, which call it without a null check.
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                LogManager.ShowLog(TAG, "sip service created");

                try {
                    // The observer is saved by startStack even when the stack is already running,
                    // so these callbacks replace any earlier ones.
                    startStack(new SipObserver() {
                        @Override
                        public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
                            String action = expiration == 0 ? "Unregistration" : "Registration";
                            // Integer division maps the status to its class: 200 becomes 2 and
                            // counts as success, while 401 becomes 4 and counts as failure. An
                            // expiration of 0 means the account was unregistering.
                            reason = (code.swigValue() / 100) == 2 ? action + " successful" : action + " failed: " + reason;
                            LogManager.ShowLog(TAG, "intercom state registration " + reason);
                        }

                        @Override
                        public void notifyIncomingCall(final SipCall call) {
                            LogManager.ShowLog(TAG, "intercom state incoming");
                            String remoteTargetName = "Unknown";
                            String remoteTargetNumber = "Unknown";
                            try {
                                String name = call.getInfo().getRemoteUri();
                                // For a remote URI shaped as "\"Gate\" <sip:101@host>", splitting
                                // on the quote gives "Gate" at index 1. A URI without quotes
                                // throws out of bounds, which is caught, so the name stays
                                // "Unknown".
                                remoteTargetName = name.split("\"")[1].split("\"")[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String number = call.getInfo().getRemoteUri();
                                // For "<sip:101@host>", the text after "sip:" is "101@host>", and
                                // the part before "@" is "101". A URI without "sip:" leaves
                                // "Unknown".
                                remoteTargetNumber = number.split("sip:")[1].split("@")[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The call is stored before the screen opens, so accept and decline
                            // intents sent from that screen act on this call.
                            mCurrentCall = call;
                            Bundle bundle = new Bundle();
                            bundle.putString("incomingcall_name_extra", remoteTargetName);
                            bundle.putString("incomingcall_number_extra", remoteTargetNumber);
                            BaseActivity.startIncomingCallActivity(SipService.this, bundle);
                        }

                        @Override
                        public void notifyCallState(SipCall call) {
                            LogManager.ShowLog(TAG, "intercom state call state");

                            // Events for any call other than the current one are dropped, as are
                            // all events when no call is current.
                            if ((mCurrentCall == null) || (call.getId() != mCurrentCall.getId())) {
                                return;
                            }

                            CallInfo callInfo = null;
                            try {
                                // If reading the info throws, callInfo stays null and no message
                                // is sent.
                                callInfo = call.getInfo();
                            } catch (Exception x) {
                            }
                            if ((mCallActivityHandler != null) && (callInfo != null)) {
                                // 2: call state changed
                                Message m = Message.obtain(mCallActivityHandler, 2, callInfo);
                                m.sendToTarget();
                            }
                        }

                        @Override
                        public void notifyCallMediaState(SipCall call) {
                            LogManager.ShowLog(TAG, "intercom state media state");

                            if ((mCurrentCall == null) || (call.getId() != mCurrentCall.getId())) {
                                return;
                            }

                            try {
                                CallVidSetStreamParam prm = new CallVidSetStreamParam();
                                // Video transmit is started by hand here because the account
                                // config turns off automatic outgoing video. A failure is logged,
                                // and the media-state message is still sent.
                                mCurrentCall.vidSetStream(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT, prm);
                            } catch (Exception ex) {
                                LogManager.ShowLog(TAG, "set vid stream param error " + ex);
                            }

                            if (mCallActivityHandler != null) {
                                // 5: media state changed
                                Message m = Message.obtain(mCallActivityHandler, 5, null);
                                m.sendToTarget();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogManager.ShowLog(TAG, e.getMessage());
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown is queued like every other job, so stopStack runs after jobs that were queued
        // earlier.
        enqueueJob(new Runnable() {
            @Override
            public void run() {
                LogManager.ShowLog(TAG, "destroying sip service");
                stopStack();
            }
        });
    }

    /**
     * Returns null when the account id is unknown; otherwise it returns whatever the account gives
     * for that call id.
     */
    private SipCall getCall(String accountID, int callID) {
        SipAccount acc = mActiveAccounts.get(accountID);
        if (acc == null) {
            return null;
        }
        return acc.getCall(callID);
    }

    /**
     * An id URI of "\"Lobby\"<sip:101@host:5060>" splits on quotes into "", "Lobby" and
     * "<sip:101@host:5060>", so index 2 is the map key. With no current account, or with a URI
     * that has no quotes, the exception is caught and null is returned.
     */
    private String getAccountID() {
        String id = null;
        try {
            id = mCurrentAccount.getAccountConfig().getIdUri().split("\"")[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The handler is static, so it is shared by every caller; each new call overwrites the one
     * before.
     */
    public static void setCallActivityHandler(Handler callActivityHandler) {
        mCallActivityHandler = callActivityHandler;
    }

    public Handler getCallActivityHandler() {
        return mCallActivityHandler;
    }

    public static void cancelCallActivityHandler() {
        mCallActivityHandler = null;
    }

    /**
     * Only forgets the call; it does not hang it up.
     */
    public void resetCall() {
        mCurrentCall = null;
    }

    public static SipCall getCall() {
        return mCurrentCall;
    }

    /**
     * Assumes the stack is started; once stopStack has run, mEndpoint is null.
     */
    protected synchronized AudDevManager getAudDevManager() {
        return mEndpoint.audDevManager();
    }

    public static SipObserver getSipObserver() {
        return mSipObserver;
    }

    public static ConcurrentHashMap<String, SipAccount> getActiveAccounts() {
        return mActiveAccounts;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        LogManager.ShowLog(TAG, "sip service start command ");
        // A sticky service restarted by the system gets a null intent, so there is nothing to
        // dispatch, but it keeps sticky mode.
        if (intent == null) {
            return Service.START_STICKY;
        }

        enqueueJob(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                if ("setAccount".equals(action)) {
                    if (intent.getExtras() != null) {
                        // From API 26 a background-started service may be asked to enter the
                        // foreground, so a notification is shown briefly and taken down 5000 ms
                        // later.
                        if (intent.getExtras().getBoolean("intercom_foreground_extra") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LocalNotification.sendIntercomForegroundNotification(SipService.this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopForeground(true);
                                }
                            }, 5000);
                        }
                        // The wake lock is taken only on this path, before accounts register.
                        acquireWakeLock();
                        handleSetAccount(intent);
                    }
                } else if ("removeAccount".equals(action)) {
                    handleRemoveAccount();
                } else if ("restartSipStack".equals(action)) {
                    handleRestartSipStack();
                } else if ("stopSipStack".equals(action)) {
                    handleStopSipStack();
                } else if ("makeCall".equals(action)) {
                    handleMakeCall(intent);
                } else if ("hangUpCall".equals(action)) {
                    handleHangUpCall();
                } else if ("hangUpCalls".equals(action)) {
                    handleHangUpActiveCalls();
                } else if ("acceptIncomingCall".equals(action)) {
                    handleAcceptIncomingCall();
                } else if ("declineIncomingCall".equals(action)) {
                    handleDeclineIncomingCall();
                } else if ("setMute".equals(action)) {
                    handleSetMute(intent);
                } else if ("toggleMute".equals(action)) {
                    handleToggleMute();
                } else if ("getRegistrationStatus".equals(action)) {
                    handleGetRegistrationStatus();
                }
            }
        });

        return Service.START_STICKY;
    }

    /**
     * Each library loads on its own, so a missing video codec library does not stop pjsua2 from
     * loading.
     */
    private void loadNativeLibraries() {
        try {
            System.loadLibrary("openh264");
            LogManager.ShowLog(TAG, "native library openH264 loaded");
        } catch (UnsatisfiedLinkError e) {
            LogManager.ShowLog(TAG, "error while loading libyuv native library" + e);
        }

        try {
            System.loadLibrary("pjsua2");
            LogManager.ShowLog(TAG, "native library pjsua2 loaded");
        } catch (UnsatisfiedLinkError e) {
            LogManager.ShowLog(TAG, "error while loading pjsua2 native library" + e);
        }
    }

    private void startStack(SipObserver observer) {

        mSipObserver = observer;

        // A second start is a no-op apart from swapping the observer above.
        if (mStarted) {
            return;
        }

        try {
            LogManager.ShowLog(TAG, "pjsip starting");
            mEndpoint = new Endpoint();
            // pjsua2 needs libCreate, then libInit with the config, then codec and transport
            // setup, and libStart last.
            mEndpoint.libCreate();

            EpConfig epConfig = new EpConfig();
            epConfig.setMedConfig(new MediaConfig());

            UaConfig uaConfig = epConfig.getUaConfig();
            // Allows only one call at a time, which matches the single mCurrentCall slot.
            uaConfig.setMaxCalls(1);
            uaConfig.setUserAgent("NorneRel: Pjsua2 Android " + mEndpoint.libVersion().getFull());
            StringVector stunServers = new StringVector();
            String stunServerUrl = "stun3.l.google.com:19302";
            stunServers.add(stunServerUrl);
            // One STUN server is given for NAT address discovery; ICE is turned on per account in
            // handleSetAccount.
            uaConfig.setStunServer(stunServers);

            mEndpoint.libInit(epConfig);

            // G722 gets the top audio priority, and iLBC, speex and GSM get priority 0, which
            // pjsip treats as disabled. The remaining codecs keep their default priority.
            mEndpoint.codecSetPriority("G722", Short.parseShort("200"));
            mEndpoint.codecSetPriority("iLBC", Short.parseShort("0"));
            mEndpoint.codecSetPriority("speex", Short.parseShort("0"));
            mEndpoint.codecSetPriority("GSM", Short.parseShort("0"));

            CodecInfoVector c = mEndpoint.videoCodecEnum();
            LogManager.ShowLog(TAG, "Video Codec Size: " + c.size());
            // Only the video codec with id "H264/97" gets priority 254; every other video codec is
            // set to 0 and so is not offered.
            for (int i = 0; i < c.size(); i++) {
                if (c.get(i).getCodecId().equals("H264/97")) {
                    mEndpoint.videoCodecSetPriority(c.get(i).getCodecId(), Short.parseShort("254"));
                } else {
                    mEndpoint.videoCodecSetPriority(c.get(i).getCodecId(), Short.parseShort("0"));
                }
            }

            TransportConfig transportConfig = new TransportConfig();
            // Passes 20000 as the UDP transport's port range; the port itself is left at its
            // default.
            transportConfig.setPortRange(20000);
            mEndpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig);

            mEndpoint.libStart();
            LogManager.ShowLog(TAG, "pjsip started");

            // Reached only when every step above succeeded; any exception leaves mStarted false.
            mStarted = true;
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while starting pjsip " + e);
            mStarted = false;
        }
    }

    private void stopStack() {
        if (!mStarted) {
            return;
        }

        try {
            LogManager.ShowLog(TAG, "pjsip stopping");
            // Accounts are deleted while the library is still alive, because deleting them needs
            // the endpoint.
            removeAllActiveAccounts();
            // Asks the Java runtime to collect unreachable native-backed wrapper objects before
            // the native library is torn down beneath them.
            Runtime.getRuntime().gc();
            mEndpoint.libDestroy();
            mEndpoint.delete();
            mEndpoint = null;
            LogManager.ShowLog(TAG, "pjsip stopped");
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while stopping PJSIP " + e);
        } finally {
            // Cleared in finally, so even a failed stop lets a later startStack build a fresh
            // endpoint.
            mStarted = false;
            mEndpoint = null;
        }
    }

    /**
     * Creates and registers an account under its key, replacing any account with the same key. It
     * returns null on failure and otherwise the selected account, which can differ from the one
     * just added.
     */
    public SipAccount addAccount(AccountConfig accountConfig) {
        SipAccount account = new SipAccount(this, accountConfig);
        String accountId;
        try {
            // The key is the part after the display name, as in getAccountID, so entries that
            // differ only in name share one key.
            accountId = accountConfig.getIdUri().split("\"")[2];
            // An existing account with this key is deleted first, and a fresh one is created in
            // its place, so no two live accounts share a key.
            if (mActiveAccounts.containsKey(accountId)) {
                SipAccount acc = mActiveAccounts.remove(accountId);
                acc.delete();
                account = new SipAccount(this, accountConfig);
                account.create(accountConfig);
                mActiveAccounts.put(accountId, account);
                LogManager.ShowLog(TAG, "re-add account: " + accountConfig.getIdUri());
            } else {
                account.create(accountConfig);
                mActiveAccounts.put(accountId, account);
                LogManager.ShowLog(TAG, "add account: " + accountConfig.getIdUri());
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "add account error: " + e.getLocalizedMessage());
            return null;
        }

        // Once an account is selected, that account is returned even if another was just added;
        // when none is selected, the first non-empty key added becomes the selection.
        if (SipIntercomManager.getSelectedAccountID() != null) {
            return mActiveAccounts.get(SipIntercomManager.getSelectedAccountID());
        } else if (!accountId.equals("")) {
            SipIntercomManager.setSelectedAccountID(accountId);
        }
        return account;
    }

    /**
     * The selection is cleared first, so the next addAccount can select again.
     */
    private void removeAllActiveAccounts() {
        SipIntercomManager.setSelectedAccountID(null);
        if (!mActiveAccounts.isEmpty()) {
            // ConcurrentHashMap iterators are weakly consistent, so removing entries inside this
            // loop does not throw. A failure on one account is logged, and the loop moves on to
            // the next.
            for (String acc : mActiveAccounts.keySet()) {
                try {
                    removeAccount(acc);
                } catch (Exception e) {
                    LogManager.ShowLog(TAG, "error while removing " + acc);
                }
            }
        }
    }

    private void removeAccount(String accountId) {
        // The entry leaves the map before delete is called, so if delete throws, the map no longer
        // lists that account.
        SipAccount account = mActiveAccounts.remove(accountId);
        if (account == null) {
            LogManager.ShowLog(TAG, "no account for id: " + accountId);
            return;
        }
        LogManager.ShowLog(TAG, "removing sip account " + accountId);
        account.delete();
        LogManager.ShowLog(TAG, "sip account " + accountId + " successfully removed");
    }

    /**
     * Walks every intercom entry and, for each one, either updates or reuses a live registered
     * account or builds and registers a new config. The two flags are cleared only after the last
     * entry, so every entry sees the same flag values.
     */
    private void handleSetAccount(Intent intent) {

        ArrayList<SipIntercom> serverListSettings = (ArrayList<SipIntercom>) intent.getSerializableExtra("accountSetting");
        String displayName = intent.getStringExtra("accountDisplayName");

        for (int i = 0; i < serverListSettings.size(); i++) {

            String serverUrl = serverListSettings.get(i).getServerUrl();
            String accountUsername = serverListSettings.get(i).getUsername();
            String accountPassword = serverListSettings.get(i).getPassword();
            int accountPort = serverListSettings.get(i).getPort();
            String accountProxy = serverListSettings.get(i).getProxy();

            // For display name "Lobby", user "101", server "host" and port 5060, this gives
            // "\"Lobby\"<sip:101@host:5060>", whose key is "<sip:101@host:5060>".
            String sipUserName = "\"" + displayName + "\"<sip:" + accountUsername + "@" + serverUrl + ":" + accountPort + ">";
            String accountID = sipUserName.split("\"")[2];
            String sipHost = "sip:" + serverUrl;

            // An account is reused only if it is live, currently registered, and no re-register
            // was asked for; otherwise the code falls through to a fresh registration.
            if ((mActiveAccounts.containsKey(accountID) && handleGetRegistrationStatus(accountID)) && !SipIntercomManager.getReRegisterRequired()) {
                // When a rename is asked for, the new display name is written into the matching
                // account and applied with modify, keeping the key unchanged.
                if (mActiveAccounts.size() > 0 && SipIntercomManager.getResetRegisterName()) {
                    if (mCurrentAccount != null && getAccountID().equals(accountID)) {
                        LogManager.ShowLog(TAG, "sip modifying current account config" + sipUserName);
                        try {
                            mCurrentAccount.getAccountConfig().setIdUri(sipUserName);
                            mCurrentAccount.modify(mCurrentAccount.getAccountConfig());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        for (SipAccount acc : mActiveAccounts.values()) {
                            if (acc.getAccountConfig().getIdUri().split("\"")[2].equals(accountID)) {
                                LogManager.ShowLog(TAG, "sip modifying account config" + sipUserName);
                                try {
                                    acc.getAccountConfig().setIdUri(sipUserName);
                                    acc.modify(acc.getAccountConfig());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    if (i == serverListSettings.size() - 1) {
                        SipIntercomManager.setResetRegisterName(false);
                    }
                } else {
                    // Without a rename, this only picks the current account: the selected one if
                    // set, or else the last one the map yields, and map order is not defined.
                    if (SipIntercomManager.getSelectedAccountID() != null) {
                        mCurrentAccount = mActiveAccounts.get(SipIntercomManager.getSelectedAccountID());
                    } else {
                        for (SipAccount acc : mActiveAccounts.values()) {
                            mCurrentAccount = acc;
                        }
                    }
                }
            } else {
                LogManager.ShowLog(TAG, "sip registering with " + sipUserName);

                AccountConfig accountConfig = new AccountConfig();
                accountConfig.setIdUri(sipUserName);
                // The registrar is "sip:" plus the server host with no port, while the id URI
                // carries the port.
                accountConfig.getRegConfig().setRegistrarUri(sipHost);
                accountConfig.getVideoConfig().setAutoTransmitOutgoing(false);
                accountConfig.getVideoConfig().setAutoShowIncoming(false);

                AuthCredInfoVector creds = accountConfig.getSipConfig().getAuthCreds();
                creds.clear();
                if (accountUsername.length() != 0) {
                    // Realm "*" lets this credential answer a challenge from any realm; type 0
                    // marks the password as plain text. An empty username adds no credential.
                    creds.add(new AuthCredInfo("Digest", "*", accountUsername, 0, accountPassword));
                }
                StringVector proxies = accountConfig.getSipConfig().getProxies();
                proxies.clear();
                // An empty proxy string leaves the proxy list empty.
                if (accountProxy.length() != 0)
                    proxies.add(accountProxy);
                accountConfig.getNatConfig().setIceEnabled(true);
                // A failed add returns null, which leaves no current account.
                mCurrentAccount = addAccount(accountConfig);
                mAccountConfigs.add(accountConfig);
                if (i == serverListSettings.size() - 1) {
                    SipIntercomManager.setReRegisterRequired(false);
                    SipIntercomManager.setResetRegisterName(false);
                }
            }
        }
    }


    /**
     * Works only when there is a current account with a parseable id; each stored config with the
     * same key is removed, along with the live account.
     */
    private void handleRemoveAccount() {
        String accountId = getAccountID();
        if (accountId != null) {
            LogManager.ShowLog(TAG, "removing " + accountId);
            final Iterator<AccountConfig> i = mAccountConfigs.iterator();
            while (i.hasNext()) {
                final AccountConfig acc = i.next();
                // account ids are the part of the id uri after the quoted display name
                String[] idUriParts = acc.getIdUri().split("\"");
                if (idUriParts.length > 2 && idUriParts[2].equals(accountId)) {
                    try {
                        // The current account is cleared before removal, but the key was read once
                        // above, so every matching config is still compared against it.
                        mCurrentAccount = null;
                        removeAccount(accountId);
                        i.remove();
                    } catch (Exception e) {
                        LogManager.ShowLog(TAG, "error while removing account " + accountId + "_" + e);
                    }
                }
            }
        }
    }

    /**
     * Accounts are not re-added here: stopStack removed them, so a later setAccount intent must
     * register them again.
     */
    private void handleRestartSipStack() {
        LogManager.ShowLog(TAG, "restarting sip stack");
        stopStack();
        startStack(mSipObserver);
    }

    private void handleStopSipStack() {
        LogManager.ShowLog(TAG, "stop sip stack");
        // The logout broadcast is skipped when a forced logout is already under way.
        if (!MainActivity.isForceLogOut()) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("maxim_logout_filter");
            sendBroadcast(broadcastIntent);
        }
        // Stopping the service triggers onDestroy, which queues stopStack.
        stopSelf();
    }

    private void handleMakeCall(Intent intent) {
        String url = intent.getStringExtra("makeCallUrl");
        String number = intent.getStringExtra("makeCallNumber");
        // The port defaults to 5860 when the extra is absent, giving for example
        // "sip:200@host:5860".
        int port = intent.getIntExtra("makeCallPort", 5860);
        String sipTarget = "sip:" + number + "@" + url + ":" + port;
        if (getAccountID() != null) {
            SipAccount account = mActiveAccounts.get(getAccountID());
            // A call is placed only when the current account exists in the map and is registered;
            // any other case shows the empty-account toast.
            if (account != null && handleGetRegistrationStatus()) {
                mCurrentCall = account.addOutgoingCall(sipTarget);
            } else {
                ToastMaker.showToast(getApplicationContext(), getString(R.string.general_emptySipAccount_message));
            }
        } else {
            ToastMaker.showToast(getApplicationContext(), getString(R.string.general_emptySipAccount_message));
        }
    }

    private void handleHangUpCall() {
        try {
            if (mCurrentCall != null) {
                // If hangUp throws, the call stays current, because the line that clears it is
                // never reached.
                mCurrentCall.hangUp();
                mCurrentCall = null;
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while hanging up call " + e);
        }
    }

    private void handleHangUpActiveCalls() {
        if (mCurrentAccount == null) {
            return;
        }

        // Call ids come from the current account, but each call is looked up again by that
        // account's key; a null call is skipped.
        Set<Integer> callIds = mCurrentAccount.getCallIDs();
        if (callIds == null || callIds.isEmpty()) {
            return;
        }

        for (int callId : callIds) {
            try {
                // Each hang-up has its own try block, so one failure does not stop the others;
                // mCurrentCall is not cleared here.
                SipCall call = getCall(getAccountID(), callId);
                if (call != null) {
                    call.hangUp();
                }
            } catch (Exception e) {
                LogManager.ShowLog(TAG, "error while hanging up call " + e);
            }
        }
    }

    private void handleAcceptIncomingCall() {
        try {
            if (mCurrentCall != null) {
                mCurrentCall.acceptIncomingCall();
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while accepting incoming call " + e);
        }
    }

    private void handleDeclineIncomingCall() {
        try {
            if (mCurrentCall != null) {
                // As with hang-up, the call is cleared only when decline succeeds.
                mCurrentCall.declineIncomingCall();
                mCurrentCall = null;
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while declining incoming call " + e);
        }
    }

    public void handleSetMute(Intent intent) {
        // A missing extra means unmute.
        boolean mute = intent.getBooleanExtra("mute", false);
        try {
            if (mCurrentCall != null) {
                mCurrentCall.setMute(mute);
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while setting mute " + e);
        }
    }

    public void handleToggleMute() {
        try {
            if (mCurrentCall != null) {
                mCurrentCall.toggleMute();
            }
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while toggling mute " + e);
        }
    }

    /**
     * Reports whether the current account's registration is active; it returns false when the
     * stack is stopped, when there is no current account key, when the account is not in the map,
     * or when reading the info throws.
     */
    private boolean handleGetRegistrationStatus() {
        if (mStarted && getAccountID() != null && mActiveAccounts.get(getAccountID()) != null) {
            SipAccount account = mActiveAccounts.get(getAccountID());
            if (account != null) {
                try {
                    LogManager.ShowLog(TAG, "account registration status: " + account.getInfo().getRegStatus().swigValue() + "_" + account.getInfo().getRegIsActive());
                    return account.getInfo().getRegIsActive();
                } catch (Exception e) {
                    LogManager.ShowLog(TAG, "error while getting registration status for " + getAccountID() + "_" + e);
                    return false;
                }
            } else {
                return false;
            }
        } else {
            LogManager.ShowLog(TAG, "account is empty while getting registration status");
            return false;
        }
    }

    /**
     * The same check for a given key; it is used by handleSetAccount to decide whether an existing
     * account can be reused.
     */
    private boolean handleGetRegistrationStatus(String accId) {
        if (mStarted && mActiveAccounts.get(accId) != null) {
            SipAccount account = mActiveAccounts.get(accId);
            try {
                return Objects.requireNonNull(account).getInfo().getRegIsActive();
            } catch (Exception e) {
                LogManager.ShowLog(TAG, "error while getting registration status for " + getAccountID() + "_" + e);
                return false;
            }
        } else {
            return false;
        }
    }

    protected synchronized void startRingtone() {
        // Vibration starts before the ringtone, so a ringtone that fails to load still leaves the
        // phone vibrating.
        mVibrator.vibrate(VIBRATOR_PATTERN, 0);
        try {
            mRingTone = RingtoneManager.getRingtone(this, mRingtoneUri);
            mRingTone.play();
        } catch (Exception e) {
            LogManager.ShowLog(TAG, "error while trying to play ringtone " + e);
        }
    }

    protected synchronized void stopRingtone() {
        // Vibration is always cancelled, and a ringtone is stopped only if one was created and is
        // playing.
        mVibrator.cancel();
        if (mRingTone != null) {
            try {
                if (mRingTone.isPlaying()) {
                    mRingTone.stop();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
