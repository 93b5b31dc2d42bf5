/*
 * Builds SIP account settings from the stored intercom record and the selected group, and drives
 * SipService by sending it intents tagged with the action and extra keys declared here. Static
 * state holds the last built server intercom, the local intercom and the re-register and rename
 * flags. sipRegistrationChecker probes the network in the background, sets a flag from its command
 * and then calls setAccount, which sends ACTION_SET_ACCOUNT. makeCall first asks the server API
 * whether the call is allowed. When it is, it waits two seconds and sends ACTION_MAKE_CALL only if
 * the outgoing call screen is still open. Otherwise it broadcasts a close request to that screen.
 */
package com.nornerel.maxim.manager.nornerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.SipIntercom;
import com.nornerel.maxim.sip.SipService;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.IntercomIncomingActivity;
import com.nornerel.maxim.view.activity.IntercomOutgoingActivity;
import com.nornerel.maxim.view.activity.MainActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

public class SipIntercomManager {
    public static final int SIP_PORT_DEFAULT = 5860;
    public static final int SIP_PORT_RANGE = 20000;
    /**
     * Action strings that SipService tells apart; each public command method below sets exactly
     * one of them on the intent it starts.
     */
    public static final String ACTION_SET_ACCOUNT = "setAccount";
    public static final String ACTION_REMOVE_ACCOUNT = "removeAccount";
    public static final String ACTION_RESTART_SIP_STACK = "restartSipStack";
    public static final String ACTION_STOP_SIP_STACK = "stopSipStack";
    public static final String ACTION_MAKE_CALL = "makeCall";
    public static final String ACTION_HANG_UP_CALL = "hangUpCall";
    public static final String ACTION_HANG_UP_CALLS = "hangUpCalls";
    public static final String ACTION_ACCEPT_INCOMING_CALL = "acceptIncomingCall";
    public static final String ACTION_DECLINE_INCOMING_CALL = "declineIncomingCall";
    public static final String ACTION_TOGGLE_MUTE = "toggleMute";
    public static final String ACTION_SET_MUTE = "setMute";
    public static final String ACTION_GET_REGISTRATION_STATUS = "getRegistrationStatus";
    /**
     * Extra keys read by SipService; PARAM_ACCOUNT_SETTING carries a list of SipIntercom objects,
     * and the makeCall keys carry server URL, dialled number and port.
     */
    public static final String PARAM_ACCOUNT_SETTING = "accountSetting";
    public static final String PARAM_ACCOUNT_DISPLAYNAME = "accountDisplayName";
    public static final String PARAM_MAKECALL_URL = "makeCallUrl";
    public static final String PARAM_MAKECALL_NUMBER = "makeCallNumber";
    public static final String PARAM_MAKECALL_PORT = "makeCallPort";
    public static final String PARAM_MUTE = "mute";
    public static final String OUTGOINGCALL_NAME_EXTRA = "outgoingcall_name_extra";
    public static final String OUTGOINGCALL_NUMBER_EXTRA = "outgoingcall_number_extra";
    public static final String INCOMINGCALL_NAME_EXTRA = "incomingcall_name_extra";
    public static final String INCOMINGCALL_NUMBER_EXTRA = "incomingcall_number_extra";
    public static final String INTERCOM_FOREGROUND_EXTRA = "intercom_foreground_extra";
    /**
     * Commands accepted by sipRegistrationChecker: rename sets the reset-name flag, reregister
     * sets the re-register flag, general sets neither.
     */
    public static final String REGISTER_TYPE_REREGISTER = "register_type_reregister";
    public static final String REGISTER_TYPE_RENAME = "register_type_rename";
    public static final String REGISTER_TYPE_GENERAL = "register_type_general";
    /**
     * Server intercom used for outgoing calls; replaced both by LoadIntercom and by every
     * getDefaultIntercom run inside setAccount.
     */
    private static SipIntercom sipIntercom;
    /**
     * Stays null until getLocalIntercom runs; intercomCallChecker falls back to sipIntercom while
     * it is null.
     */
    private static SipIntercom localSipIntercom;
    private static String mSelectedAccountID;
    /**
     * Both flags are only written here and by the registration checker, and they are read through
     * the getters; nothing in this class clears them.
     */
    private static boolean mReRegisterRequired = false;
    private static boolean mResetRegisterName = false;

    /**
     * Overwrites the cached intercom with the database copy; a later setAccount replaces it again
     * with a freshly built one.
     */
    public static void LoadIntercom( MyDBHandler myDBHandler) {
        sipIntercom = myDBHandler.getSipIntercom();
    }

    public static SipIntercom getIntercom() {
        return sipIntercom;
    }

    public static void addSipIntercom( MyDBHandler myDBHandler, SipIntercom sipIntercom) {
        myDBHandler.addSipIntercom(sipIntercom);
    }

    public static void deleteSipIntercom( MyDBHandler myDBHandler) {
        myDBHandler.deleteSipIntercom();
    }

    public static void setReRegisterRequired(boolean value) {
        mReRegisterRequired = value;
    }

    public static Boolean getReRegisterRequired() {
        return mReRegisterRequired;
    }

    public static void setResetRegisterName(boolean value) {
        mResetRegisterName = value;
    }

    public static Boolean getResetRegisterName() {
        return mResetRegisterName;
    }

    public static void setSelectedAccountID(String value) {
        mSelectedAccountID = value;
    }

    public static String getSelectedAccountID() {
        return mSelectedAccountID;
    }

    /**
     * Builds the display name used for registration. For a community-type group with property type
     * "land" the order is unit, level, block, so unit 12, level 3, block A gives "12, 3, A". Any
     * other community group gives "A-3-12". Non-community groups use their name. Any exception,
     * such as a null property type reaching equals, also falls back to the group name.
     */
    private static String getRegistrationName(Group group) {

        try {

            String registerName;

            if (group.getType() == GroupTypeMananger.getCommunityType()) {
                if (group.getPropertyType().equals("land")) {
                    registerName = group.getUnit() + ", " + group.getLevel() + ", " + group.getBlock();
                } else {
                    registerName = group.getBlock()
                            + "-" + group.getLevel()
                            + "-" + group.getUnit();
                }
            } else {
                registerName = group.getName();
            }

            return registerName;

        } catch (Exception e) {
            return group.getName();
        }
    }

    /**
     * Rebuilds the server intercom from the stored setting and assigns it to the static field as
     * well as returning it. Server and port are joined with ':' and split again, so "host" and
     * 5060 give host "host" and port 5060. If parsing throws, the server stays "" and the port
     * stays 5860. The proxy takes the form "<sip:host:port;transport=udp>", and the password is
     * copied from the setting.
     */
    private static SipIntercom getDefaultIntercom(String userID, SipIntercom setting) {

        sipIntercom = new SipIntercom();

        String serverUrl = "";
        int pageViewCount = 5860;
        try {
            // the SIP server and password of the account's sip_setting, stored at login
            String url = setting.getServerUrl() + ":" + setting.getPort();
            // Only the first two colon-separated pieces are used, so a server URL that already
            // holds ":1234" yields port 1234 and the stored port is ignored.
            serverUrl = url.split(":")[0];
            pageViewCount = Integer.valueOf(url.split(":")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sipIntercom.setServerUrl(serverUrl);
        sipIntercom.setPort(pageViewCount);
        sipIntercom.setProxy("<sip:" + serverUrl + ":" + pageViewCount + ";transport=udp>");
        sipIntercom.setUsername(userID);
        sipIntercom.setPassword(setting.getPassword());

        return sipIntercom;
    }

    /**
     * Builds the local intercom from the group's local URL and port, using the user ID as both
     * username and password; a null group leaves the server empty and the port 0.
     */
    private static SipIntercom getLocalIntercom(Group group, String userID) {

        localSipIntercom = new SipIntercom();

        String serverUrl = "";
        int port = 0;

        if (group != null) {
            serverUrl = group.getLocalIntercomUrl();
            port = group.getLocalIntercomPort();
        }

        localSipIntercom.setServerUrl(serverUrl);
        localSipIntercom.setPort(port);
        localSipIntercom.setProxy("<sip:" + serverUrl + ":" + port + ";transport=udp>");
        localSipIntercom.setUsername(userID);
        localSipIntercom.setPassword(userID);

        return localSipIntercom;
    }

    /**
     * Registers the server account with SipService. It does nothing when not logged in, while
     * either call screen is active, or when no profile is loaded. The intent carries a one-element
     * list and a display name.
     */
    public static void setAccount(final Context context) {

        if (!PreferenceManager.getLoginPreference(context)) {
            return;
        }
        if (IntercomIncomingActivity.isActive()) {
            return;
        }
        if (IntercomOutgoingActivity.isActive()) {
            return;
        }

        MyDBHandler myDBHandler = MyDBHandler.getInstance(context);
        // Profiles and the selected-group lookup must be loaded before the profile and selected
        // group are read below.
        ProfileManager.loadProfiles(myDBHandler);

        GroupManager.getGroupByLongID(myDBHandler, PreferenceManager.getGroupSelectedHistory(context));

        if (ProfileManager.getProfile() != null) {

            ArrayList<SipIntercom> sipIntercoms = new ArrayList<>();
            sipIntercoms.add(getDefaultIntercom(ProfileManager.getProfile().getUserID(), myDBHandler.getSipIntercom()));

            String localUserID = ProfileManager.getProfile().getUserID();

            // The group-based registration name is used only while MainActivity is active and a
            // group is selected; otherwise the plain user ID is registered.
            String displayName = MainActivity.isActive() && GroupManager.getSelectedGroup() != null
                    ? getRegistrationName(GroupManager.getSelectedGroup()) : localUserID;

            Intent intent = new Intent(context, SipService.class);
            intent.setAction(SipIntercomManager.ACTION_SET_ACCOUNT);
            intent.putExtra(SipIntercomManager.PARAM_ACCOUNT_SETTING, sipIntercoms);
            intent.putExtra(SipIntercomManager.PARAM_ACCOUNT_DISPLAYNAME, displayName);
            // From API 26 with the app in the background, a plain startService is not allowed, so
            // the service is started in the foreground with the extra set to true; such a service
            // must then call startForeground promptly.
            if (MainActivity.isActive() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent.putExtra(SipIntercomManager.INTERCOM_FOREGROUND_EXTRA, false);
                context.startService(intent);
            } else {
                intent.putExtra(SipIntercomManager.INTERCOM_FOREGROUND_EXTRA, true);
                context.startForegroundService(intent);
            }
        }
    }

    public static void removeAccount(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_REMOVE_ACCOUNT);
        context.startService(intent);
    }

    public static void restartSipStack(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_RESTART_SIP_STACK);
        context.startService(intent);
    }

    public static void stopSipStack(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_STOP_SIP_STACK);
        context.startService(intent);
    }

    /**
     * Dialling is never sent straight to the service; the server-side check in intercomCallChecker
     * decides first.
     */
    public static void makeCall(Context context, String number) {
        intercomCallChecker(context, number);
    }

    public static void hangUpCall(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_HANG_UP_CALL);
        context.startService(intent);
    }

    public static void hangUpActiveCalls(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_HANG_UP_CALLS);
        context.startService(intent);
    }

    public static void acceptIncomingCall(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_ACCEPT_INCOMING_CALL);
        context.startService(intent);
    }

    public static void declineIncomingCall(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_DECLINE_INCOMING_CALL);
        context.startService(intent);
    }

    public static void toggleMute(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_TOGGLE_MUTE);
        context.startService(intent);
    }

    public static void setMute(Context context, boolean mute) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_SET_MUTE);
        intent.putExtra(SipIntercomManager.PARAM_MUTE, mute);
        context.startService(intent);
    }

    /**
     * Only sends the request intent; this method itself returns no status.
     */
    public static void getRegistrationStatus(Context context) {
        Intent intent = new Intent(context, SipService.class);
        intent.setAction(SipIntercomManager.ACTION_GET_REGISTRATION_STATUS);
        context.startService(intent);
    }

    /**
     * Sets the audio mode to normal first, then routes call audio to the speakerphone;
     * setSpeakerModeOff does the same with the speaker off.
     */
    public static void setSpeakerModeOn(Context context) {
        LogManager.ShowLog("bc207_manager ", "show call mode speaker on");
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(true);
    }

    public static void setSpeakerModeOff(Context context) {
        LogManager.ShowLog("bc207_manager ", "show call mode speaker off");
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(false);
    }

    /**
     * Window flags let the activity show over the lock screen, turn the screen on and keep it on
     * while the window is visible.
     */
    public static void sipWakeUp(Activity activity) {
        LogManager.ShowLog("bc207_manager ", "setup wake up phone");
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Asks the server whether the number may be called. On a true status it schedules the dial; on
     * a false status or any request error it broadcasts "maxim_outgoing_closecall_filter" so the
     * outgoing screen can close. An error also shows a toast.
     */
    private static void intercomCallChecker(final Context context, final String number) {

        RequestApi.getInstance().intercomCallChecker(context, number, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {

                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_manager ", "show call checker response " + response);
                StringToJson sj = new StringToJson(response);

                if (sj.getStatus()) {

                    // The Handler binds to the looper of the callback's thread, and the dial runs
                    // 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked after the delay so a call is not placed if the outgoing
                            // screen closed meanwhile.
                            if (IntercomOutgoingActivity.isActive()) {

                                // The local intercom is chosen only when it exists and the
                                // selected account ID contains its server URL; otherwise the
                                // server intercom is dialled. If that is also null, nothing is
                                // sent and no close broadcast follows.
                                if (getSelectedAccountID() != null && localSipIntercom != null &&
                                        getSelectedAccountID().contains(localSipIntercom.getServerUrl())) {

                                    Intent intent = new Intent(context, SipService.class);
                                    intent.setAction(SipIntercomManager.ACTION_MAKE_CALL);
                                    intent.putExtra(SipIntercomManager.PARAM_MAKECALL_URL, localSipIntercom.getServerUrl());
                                    intent.putExtra(SipIntercomManager.PARAM_MAKECALL_NUMBER, number);
                                    intent.putExtra(SipIntercomManager.PARAM_MAKECALL_PORT, localSipIntercom.getPort());
                                    context.startService(intent);
                                } else {
                                    if (sipIntercom != null) {
                                        Intent intent = new Intent(context, SipService.class);
                                        intent.setAction(SipIntercomManager.ACTION_MAKE_CALL);
                                        intent.putExtra(SipIntercomManager.PARAM_MAKECALL_URL, sipIntercom.getServerUrl());
                                        intent.putExtra(SipIntercomManager.PARAM_MAKECALL_NUMBER, number);
                                        intent.putExtra(SipIntercomManager.PARAM_MAKECALL_PORT, sipIntercom.getPort());
                                        context.startService(intent);
                                    }
                                }
                            }

                        }
                    }, 2000);

                } else {
                    Intent intentClose = new Intent();
                    intentClose.setAction("maxim_outgoing_closecall_filter");
                    context.sendBroadcast(intentClose);
                }

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_manager ", "show call checker error " + error);
                ToastMaker.showToast(context, StringToJson.getError(error));
                Intent intentClose = new Intent();
                intentClose.setAction("maxim_outgoing_closecall_filter");
                context.sendBroadcast(intentClose);
            }

        });
    }

    /**
     * Each call creates and runs a new AsyncTask, because an AsyncTask instance can execute only
     * once.
     */
    public static void sipRegistrationChecker(final Context context, final String command) {

        new SIP_REGISTRATION_CHECKER(context, command).execute();
    }

    /**
     * Distinct integer codes 1 to 6 naming kinds of SIP events; being compile-time constants, they
     * are allowed in this non-static inner class.
     */
    public class MSG_TYPE {
        public static final int INCOMING_CALL = 1;
        public static final int CALL_STATE = 2;
        public static final int REG_STATE = 3;
        public static final int BUDDY_STATE = 4;
        public static final int CALL_MEDIA_STATE = 5;
        public static final int OTHER_STATE = 6;
    }

    /**
     * Probes reachability on a worker thread, then applies the command and re-registers on the
     * main thread in onPostExecute.
     */
    private static class SIP_REGISTRATION_CHECKER extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private String extraCommand;

        SIP_REGISTRATION_CHECKER(Context context, String command) {

            this.context = context;
            this.extraCommand = command;
        }

        // Checks network reachability by opening a socket to the probe setting (a public DNS
        // server unless set).
        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                Socket socket = new Socket();
                // The preference must hold "host:port" with a numeric port; only IOException is
                // turned into false here, and the connect timeout is 1500 ms.
                String[] probe = PreferenceManager.getNetworkProbePreference(context).split(":");
                SocketAddress socketAddress = new InetSocketAddress(probe[0], Integer.parseInt(probe[1]));
                socket.connect(socketAddress, 1500);
                socket.close();

                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // "==" binds tighter than "|", so this reads as reachable OR MainActivity not active,
            // with both sides evaluated; a failed probe therefore stops the work only while
            // MainActivity is in front.
            if (aBoolean | MainActivity.isActive() == false) {

                if (PreferenceManager.getLoginPreference(context)) {
                    if (ProfileManager.isProfileExist(MyDBHandler.getInstance(context))) {

                        // A null command would throw here, because switch on a String dereferences
                        // it. An unrecognised command sets no flag, but setAccount still runs.
                        switch (extraCommand) {

                            case SipIntercomManager.REGISTER_TYPE_RENAME:
                                SipIntercomManager.setResetRegisterName(true);
                                break;
                            case SipIntercomManager.REGISTER_TYPE_REREGISTER:
                                SipIntercomManager.setReRegisterRequired(true);
                                break;
                            case SipIntercomManager.REGISTER_TYPE_GENERAL:
                                break;
                        }

                        // The flag is set before this call, so it can be read through the getters
                        // once registration proceeds.
                        SipIntercomManager.setAccount(context);
                    }
                }
            }
        }
    }
}
