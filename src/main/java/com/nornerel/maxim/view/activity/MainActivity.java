/*
 * Runs the signed-in home screen. A five-tab bottom bar swaps fragments into one frame, and the
 * activity keeps local group, alarm, notification and transfer data in step with the server. Data
 * arrives four ways: push extras read in onCreate, app-local broadcasts handled by a receiver, an
 * alarm poll that reschedules itself after onResume starts it, and API callbacks. Those callbacks
 * rewrite database tables and then refresh whichever fragment is visible. Other classes read
 * static flags for activity state, forced logout and direct mode. onDestroy stops the poll and
 * unregisters the receiver.
 */
package com.nornerel.maxim.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.FcmMessage;
import com.nornerel.maxim.entity.nornerel.FcmTopic;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.entity.smarthome.Area;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.entity.smarthome.RemoteServer;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.gcm.ManageFcm;
import com.nornerel.maxim.gcm.ManageGooglePlayService;
import com.nornerel.maxim.gcm.MyFcmListenerService;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.FcmTopicManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferRequestManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.NotificationManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomContactManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.manager.smarthome.AircondManager;
import com.nornerel.maxim.manager.smarthome.AlarmManager;
import com.nornerel.maxim.manager.smarthome.AreaManager;
import com.nornerel.maxim.manager.smarthome.LightManager;
import com.nornerel.maxim.manager.smarthome.LobbyManager;
import com.nornerel.maxim.manager.smarthome.PanelManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.LocalNotification;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.StringToXml;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.util.facade.facadeSmartFamily.SmartFamilyFacade;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;
import com.nornerel.maxim.view.fragment.info.InfoFragment;
import com.nornerel.maxim.view.fragment.notification.NotificationFragment;
import com.nornerel.maxim.view.fragment.smartmarketing.SmartMarketingFragment;
import com.nornerel.maxim.view.fragment.status.StatusFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Database access goes through the inherited myDBHandler(), and status bar styling through
 * effectConfigure(). The alarm screens are opened through the inherited start*AlarmActivity
 * helpers, since none of these are declared in this class.
 */
public class MainActivity extends BaseActivity {

    /**
     * These keys are used only as switch labels inside goToFragment. switchPage and the show*View
     * helpers pass one of them to choose which fragment gets built, and the values have no other
     * use in this class.
     */
    final private static String MODULE_HOME = "999901";
    final private static String MODULE_GROUP = "999902";
    final private static String MODULE_SMARTMARKETING = "999903";
    final private static String MODULE_NOTIFICATION = "999904";
    final private static String MODULE_STATUS = "999905";

    /**
     * Navigation is driven through this bar. Selecting or reselecting a tab ends in switchPage, so
     * code that wants another page calls selectTabAtPosition rather than building fragments
     * itself. The exceptions are showGroupInfoView, showChangeTemporaryPinView and showInboxView,
     * which call goToFragment with arguments.
     */
    private BottomBar categories_bottomBar;

    /**
     * Each field holds the most recently built fragment of its kind. goToFragment creates a fresh
     * instance on every visit, so an old reference may point at a detached fragment. That is why
     * every caller checks both non-null and isVisible() before calling into one.
     */
    private StatusFragment statusFragment;
    private InfoFragment infoFragment;
    private GroupMenuFragment groupMenuFragment;
    private GroupSelectionFragment groupSelectionFragment;
    private SmartMarketingFragment smartMarketingFragment;
    private NotificationFragment notificationFragment;
    private AlertDialog alertDialog;

    private boolean recentlyAsked = true;
    /**
     * Set true on every resume. updateNotificationBadge clears it after it first scans newly
     * stored notifications for user_login entries, so that scan runs at most once per resume and
     * never on a first login.
     */
    private boolean recentlyOpen = true;
    /**
     * Armed by a back press that no fragment consumed, and cleared by a delayed runnable 2 seconds
     * later. A second unconsumed press inside that window falls through to the default back
     * behaviour and leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * These are static so other classes and background tasks can read them without an instance,
     * and they survive across activity instances. isActive follows resume and pause and picks the
     * poll interval. isDestroy starts true and is false only from onResume until onDestroy.
     * isForceLogOut is set when a forced logout finishes, and while set it blocks onResume's
     * refresh work. isDirectMode is set from outside and makes the panel and alarm tasks call the
     * facade's direct variants instead of going through the remote server URL.
     */
    private static boolean isActive, isDestroy = true, isForceLogOut, isDirectMode;

    /**
     * Non-null only while the alarm poll chain is scheduled. startRepeatingTask uses the null
     * check to avoid starting a second chain. stopRepeatingTask nulls it, and because alarmSync
     * checks it before posting again, a run already in progress will not reschedule.
     */
    private Handler taskHandler;

    /**
     * Both tab listeners lead to switchPage, so tapping the tab already shown rebuilds its
     * fragment exactly as switching to it would, subject to switchPage's own checks.
     */
    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelected(int tabID) {
            switchPage(tabID);
        }
    };

    private OnTabReselectListener onTabReselectListener = new OnTabReselectListener() {
        @Override
        public void onTabReSelected(int tabID) {
            switchPage(tabID);

        }
    };

    /**
     * Polls the selected group's alarm state. A request is made only when the user is logged in,
     * online and has a selected group. The group must also pass filterInactiveGroup, be of the
     * community type and have a stored GroupAlarm. The alarm's type string then picks the D4U,
     * SUPA8 or default (infinity) status request. The reschedule at the end runs whether or not
     * those checks passed, so the chain keeps ticking while offline or logged out until
     * stopRepeatingTask removes it.
     */
    private Runnable alarmSync = new Runnable() {
        @Override
        public void run() {
            LogManager.ShowLog("bc207_main ", "running alarm repeating task");

            NetworkUtil.checkInternetAvailable(MainActivity.this);
            if (PreferenceManager.getLoginPreference(MainActivity.this)) {
                if (NetworkUtil.isInternetAvailable()) {
                    Group group = GroupManager.getSelectedGroup();
                    if (group != null) {
                        // A group rejected by filterInactiveGroup is skipped for this tick only.
                        // The check repeats on every run, so a group that becomes active again is
                        // picked up on a later poll.
                        if (GroupManager.filterInactiveGroup(myDBHandler(), group.getGroupID())) {
                            if (group.getType() == GroupTypeMananger.getCommunityType()) {
                                GroupAlarm groupAlarm = AlarmManager.getGroupAlarm(myDBHandler(), group.getGroupID());
                                if (groupAlarm != null) {
                                    switch (groupAlarm.getType()) {
                                        case "D4U":
                                            getD4UAlarmStatus(group, groupAlarm);
                                            break;
                                        case "SUPA8":
                                            getSUPA8AlarmStatus(group, groupAlarm);
                                            break;
                                        default:
                                            getInfinityAlarmStatus(group);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // poll faster while this screen or the alarm screen is in front
            if (taskHandler != null) {
                if (isActive || SecurityAlarmActivity.isActive()) {
                    taskHandler.postDelayed(alarmSync, 3000);
                } else {
                    // When neither this screen nor the alarm screen is in front, the chain keeps
                    // running at the slower 10 second interval. It stops only when onDestroy or a
                    // logout calls stopRepeatingTask.
                    taskHandler.postDelayed(alarmSync, 10000);
                }
            }
        }
    };

    /**
     * Handles the app-local actions registered in setupBroadcastReceiverFilter. Each case reads
     * its own extras keys, and most cases do nothing when the intent carries no extras. An intent
     * without an action throws NullPointerException at requireNonNull rather than being ignored.
     * Actions not listed in the switch are dropped silently.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogManager.ShowLog("bc207_main ", "receive broadcast");

            switch (Objects.requireNonNull(intent.getAction())) {
                case "maxim_main_filter":
                    LogManager.ShowLog("bc207_main ", "main filter");
                    if (intent.getExtras() != null) {
                        updateNotificationBadge();
                    }
                    break;
                // Refreshes one group from the server when a non-empty group id is supplied, then
                // refreshes the notification badge either way.
                case "maxim_group_filter":
                    LogManager.ShowLog("bc207_main ", "group filter");
                    if (intent.getExtras() != null) {
                        String groupID = intent.getExtras().getString("group_id_extra");
                        // A missing or empty group id skips only the group refresh. The badge
                        // refresh below still runs because it sits outside this check.
                        if (groupID != null && !groupID.equals("")) {
                            updateGroup(groupID);
                        }
                        updateNotificationBadge();
                    }
                    break;
                // The invitation travels as a serializable extra and is shown as an accept or
                // decline dialog. A missing invitation skips the dialog but still refreshes the
                // badge.
                case "maxim_group_invitation_filter":
                    LogManager.ShowLog("bc207_main ", "group invitation filter");
                    if (intent.getExtras() != null) {
                        GroupInvitation groupInvitation = (GroupInvitation) intent.getExtras().get("group_invitation_extra");
                        if (groupInvitation != null) {
                            AlertDialogBuilder.GroupInvitationDialog(MainActivity.this, groupInvitation);
                        }
                        updateNotificationBadge();
                    }
                    break;
                case "maxim_unread_filter":
                    LogManager.ShowLog("bc207_main ", "unread filter");
                    // The unread update matters only while the group list is on screen, so the
                    // lookup is skipped otherwise. The extra may hold either id form, so
                    // getGroupByLongID is tried first and getGroupByID is the fallback. An id
                    // matching neither leaves the list untouched.
                    if (intent.getExtras() != null && groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                        String groupID = intent.getExtras().getString("group_id_extra");
                        Group group = GroupManager.getGroupByLongID(myDBHandler(), groupID);
                        if (group == null) {
                            group = GroupManager.getGroupByID(myDBHandler(), groupID);
                        }
                        if (group != null) {
                            groupSelectionFragment.refreshGroups(group);
                        }
                    }
                    break;
                // Pushes an updated member record into the visible group list. Nothing happens
                // when the list is off screen, because the next visit rebuilds it from stored
                // data.
                case "maxim_member_info_filter":
                    LogManager.ShowLog("bc207_main ", "member info filter");
                    if (intent.getExtras() != null) {
                        GroupMember groupMember = (GroupMember) intent.getExtras().get("member_info_extra");
                        if (groupMember != null && groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                            groupSelectionFragment.refreshMember(groupMember);
                        }
                    }
                    break;
                // Passes false, so ForceLogOutDialog receives expired=false. forceLogOut then
                // clears local data through logOutTask(true), which does not open the account
                // screen, leaving the dialog in front.
                case "maxim_force_logout_filter":
                    LogManager.ShowLog("bc207_main ", "personal filter");
                    forceLogOut(false);
                    break;
                case "maxim_temporary_transfer_filter":
                    LogManager.ShowLog("bc207_main ", "temporary transfer invitation filter");
                    // The transfer status extra is required, and requireNonNull throws if it is
                    // missing. Every follow-up except the invitation dialog is posted 2 seconds
                    // later through a new Handler on the receiver's main thread.
                    if (intent.getExtras() != null) {
                        GroupTransferStatus groupTransferStatus = (GroupTransferStatus) intent.getExtras().get("group_transferstatus_extra");
                        String message = intent.getStringExtra("group_transfermessage_extra");
                        String type = intent.getStringExtra("group_transfertype_extra");
                        Group group = GroupManager.getGroupByID(myDBHandler(), Objects.requireNonNull(groupTransferStatus).getGroupID());
                        // A missing type extra makes this switch throw NullPointerException, and
                        // unknown type strings are ignored. The later status request branches on
                        // the status the server returns, not on this broadcast type.
                        switch (type) {
                            case "temporary_invited":
                                AlertDialogBuilder.TempTransferInvitationDialog(MainActivity.this, groupTransferStatus);
                                break;
                            // Accepted and rejected both refetch the temporary transfer status
                            // with isExtend false. updateTemporaryTransferStatus then picks the
                            // owner view to refresh from the server's reply.
                            case "temporary_accepted":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTemporaryTransferStatus(groupTransferStatus.getGroupID(), false);
                                    }
                                }, 2000);
                                break;
                            case "temporary_rejected":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTemporaryTransferStatus(groupTransferStatus.getGroupID(), false);
                                    }
                                }, 2000);
                                break;
                            case "temporary_started":
                                // When the group is known locally with a status other than 2, only
                                // its transfer status is refetched. When the group is unknown or
                                // has status 2, the whole group list is fetched instead, so
                                // getGroupList's replace branch can store it afresh.
                                if (group != null && group.getStatus() != 2) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTemporaryTransferStatus(groupTransferStatus.getGroupID(), false);
                                        }
                                    }, 2000);
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getGroupList();
                                        }
                                    }, 2000);
                                }
                                break;
                            case "temporary_ended":
                                // The end reason is read from the message text. Text containing
                                // "welcome" refetches the transfer status, and text containing
                                // "expired" refreshes the whole group. Any other text does
                                // nothing, and a null message throws here.
                                if (message.toLowerCase().contains("welcome")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTemporaryTransferStatus(groupTransferStatus.getGroupID(), false);
                                        }
                                    }, 2000);
                                } else if (message.toLowerCase().contains("expired")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateGroup(groupTransferStatus.getGroupID());
                                        }
                                    }, 2000);
                                }
                                break;
                            // Passes isExtend true, so updateTemporaryTransferStatus refreshes
                            // only the extended-owner view instead of switching on the returned
                            // status.
                            case "temporary_extended": {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTemporaryTransferStatus(groupTransferStatus.getGroupID(), true);
                                    }
                                }, 2000);
                                break;
                            }
                        }
                    }
                    break;
                // Mirrors the temporary branch without the ended or extended cases. Its follow-ups
                // go through updatePermanentTransferStatus, which takes no extend flag.
                case "maxim_permanent_transfer_filter":
                    LogManager.ShowLog("bc207_main ", "permanent transfer invitation filter");
                    if (intent.getExtras() != null) {
                        GroupTransferStatus groupTransferStatus = (GroupTransferStatus) intent.getExtras().get("group_transferstatus_extra");
                        // The transfer status extra must be present, or requireNonNull throws
                        // before the type is read. The local group is looked up once here and used
                        // only by the started case.
                        Group group = GroupManager.getGroupByID(myDBHandler(), Objects.requireNonNull(groupTransferStatus).getGroupID());
                        String type = intent.getStringExtra("group_transfertype_extra");
                        switch (type) {
                            case "permanent_invited":
                                AlertDialogBuilder.PermTransferInvitationDialog(MainActivity.this, groupTransferStatus);
                                break;
                            case "permanent_accepted":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePermanentTransferStatus(groupTransferStatus.getGroupID());
                                    }
                                }, 2000);
                                break;
                            case "permanent_rejected":
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePermanentTransferStatus(groupTransferStatus.getGroupID());
                                    }
                                }, 2000);
                                break;
                            case "permanent_started":
                                if (group != null && group.getStatus() != 2) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updatePermanentTransferStatus(groupTransferStatus.getGroupID());
                                        }
                                    }, 2000);
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getGroupList();
                                        }
                                    }, 2000);
                                }
                                break;
                        }
                    }
                    break;
                // Shows the server's check-in text in an info dialog. If the status tab is on
                // screen, it also reloads the current visitor card and the visit history so the
                // new state appears without leaving the tab.
                case "maxim_vms_checkin_filter":
                    LogManager.ShowLog("bc207_main ", "vms check in filter");
                    if (intent.getExtras() != null) {
                        String response = intent.getExtras().getString("visitor_checkinout_extra");
                        AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, getString(R.string.status_visitorCheckIn_title), response);

                        if (statusFragment != null && statusFragment.isVisible()) {
                            statusFragment.getVisitorCard();
                            statusFragment.getVisitorCardHistory();
                        }
                    }
                    break;
                case "maxim_vms_checkout_filter":
                    LogManager.ShowLog("bc207_main ", "vms check out filter");
                    if (intent.getExtras() != null) {
                        String response = intent.getExtras().getString("visitor_checkinout_extra");
                        AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, getString(R.string.status_visitorCheckOut_title), response);

                        if (statusFragment != null && statusFragment.isVisible()) {
                            statusFragment.getVisitorCard();
                            statusFragment.getVisitorCardHistory();
                        }
                    }
                    break;
                // Plain logout. logOutTask(false) clears local data, opens the account screen and
                // finishes, but it skips the FCM deinitialisation that logOut and forceLogOut run
                // first.
                case "maxim_logout_filter":
                    LogManager.ShowLog("bc207_main ", "log out filter");
                    logOutTask(false);
                    break;
                // Unlike alarmSync, D4U and SUPA8 groups here go through getD4UAlarm or
                // getSUPA8ALarm, which replace the stored alarm rows and refresh the home view
                // instead of checking for new triggers. Without a stored GroupAlarm the infinity
                // status task still runs, and it returns without effect because it also needs a
                // GroupAlarm.
                case "maxim_alarm_filter":
                    LogManager.ShowLog("bc207_main ", "alarm filter");
                    if (intent.getExtras() != null) {
                        Group group = (Group) intent.getExtras().get("alarm_group_extra");
                        // The group extra is required, and requireNonNull throws if it is absent.
                        GroupAlarm groupAlarm = AlarmManager.getGroupAlarm(myDBHandler(), Objects.requireNonNull(group).getGroupID());
                        if (groupAlarm != null) {
                            switch (groupAlarm.getType()) {
                                case "D4U":
                                    getD4UAlarm(group, groupAlarm);
                                    break;
                                case "SUPA8":
                                    getSUPA8ALarm(group, groupAlarm);
                                    break;
                                default:
                                    getInfinityAlarmStatus(group);
                                    break;
                            }
                        } else {
                            getInfinityAlarmStatus(group);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Order matters here. Profiles, user settings and groups are loaded before initialView,
     * because the first tab depends on the selected group. They are also loaded before the push
     * extras are handled, because those look groups up by id and read the profile during logout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.ShowLog("bc207_main ", "main activity create");
        setContentView(R.layout.activity_main);
        recentlyAsked = false;

        ProfileManager.loadProfiles(myDBHandler());
        UserSettingManager.loadUserSetting(myDBHandler());

        GroupManager.loadGroups(myDBHandler());
        // Restores the last selected group by its stored long id. If that group no longer exists
        // locally, the first active group is selected instead. With no active groups nothing is
        // selected, and initialView then opens the group list tab.
        Group group = GroupManager.getGroupByLongID(myDBHandler(), PreferenceManager.getGroupSelectedHistory(this));
        if (group != null) {
            GroupManager.setSelectedGroup(group, this);
        } else {
            if (GroupManager.getActiveGroups().size() > 0) {
                GroupManager.setSelectedGroup(GroupManager.getActiveGroups().get(0), this);
            }
        }

        initialView();
        setupBroadcastReceiverFilter();

        // Checks Play Services availability on every create. The connection itself is started
        // later in onResume, and only outside trial mode.
        ManageGooglePlayService.isGooglePlayServicesAvailable(this);

        NetworkUtil.checkInternetAvailable(this);
        if (!NetworkUtil.isInternetAvailable()) {
            ImageFileLoader.restart(this);
        } else {
            ImageFileLoader.initialize(this);
        }

        // Extras here come from a tapped push notification. Every key is scanned, and only type,
        // group_id and from are kept, each turned into a string with String.valueOf. Every key and
        // value is logged, including ones that are not used.
        if (getIntent().getExtras() != null) {
            String type = "";
            String fromAction = "";
            String groupID = "";
            Set<String> extrasKey = getIntent().getExtras().keySet();
            for (String key : extrasKey) {
                Object object = getIntent().getExtras().get(key);
                switch (key) {
                    case "type":
                        type = String.valueOf(object);
                        break;
                    case "group_id":
                        groupID = String.valueOf(object);
                        break;
                    case "from":
                        fromAction = String.valueOf(object);
                        break;
                }

                LogManager.ShowLog("bc207_main ", "show push notification key: " + key + " & value: " + object);
            }

            // A non-empty type selects the action. Only when type is absent is the from value
            // checked for the group-invitation prefix. For example, type inbox with a group id
            // known locally selects that group and opens the home tab with the inbox flag. An
            // unknown id does nothing.
            if (!type.equals("")) {
                switch (type) {
                    case "inbox":
                        if (!groupID.equals("")) {
                            Group group1 = GroupManager.getGroupByLongID(myDBHandler(), groupID);
                            if (group1 != null) {
                                GroupManager.setSelectedGroup(group1, this);
                                showInboxView();
                            }
                        }
                        break;
                    // An alarm push refreshes the stored alarm rows of the named group. The
                    // request is chosen by GroupAlarm type, with the infinity status task as the
                    // fallback, both for other types and when no GroupAlarm is stored.
                    case "alarm":
                        if (!groupID.equals("")) {
                            Group alarmGroup = GroupManager.getGroupByLongID(myDBHandler(), groupID);
                            if (alarmGroup != null) {
                                GroupAlarm groupAlarm = AlarmManager.getGroupAlarm(myDBHandler(), alarmGroup.getGroupID());
                                if (groupAlarm != null) {
                                    switch (groupAlarm.getType()) {
                                        case "D4U":
                                            getD4UAlarm(alarmGroup, groupAlarm);
                                            break;
                                        case "SUPA8":
                                            getSUPA8ALarm(alarmGroup, groupAlarm);
                                            break;
                                        default:
                                            getInfinityAlarmStatus(alarmGroup);
                                            break;
                                    }
                                } else {
                                    getInfinityAlarmStatus(alarmGroup);
                                }
                            }
                        }
                        break;
                    // The force-logout preference is set before forceLogOut runs. onResume runs
                    // after onCreate and checks that preference, so it skips its refresh and
                    // polling work instead of racing the logout.
                    case "user_login":
                        PreferenceManager.setForceLogoutPreference(this, true);
                        forceLogOut(false);
                        break;
                }
            } else {
                // Every extra is copied into a raw Map for the listener service's group-invitation
                // handler. requireNonNull throws if any extra value is null, so the handler never
                // receives null values.
                if (fromAction.contains("grp_inv_")) {
                    Set<String> keys = getIntent().getExtras().keySet();
                    Map dataBundle = new HashMap<>();
                    for (String key : keys) {
                        dataBundle.put(key, Objects.requireNonNull(getIntent().getExtras().get(key)));
                    }
                    MyFcmListenerService.handleGroupInvite(this, dataBundle);
                }
            }
        }
    }

    /**
     * Only the flag updates run unconditionally. All refresh work is skipped while a force logout
     * is pending, whether through the preference or the static flag, and also for guest users.
     * Signed-in users get the selected group, the lobby config for marked groups, the badge, the
     * FCM upgrade step, the missed FCM log and the security alerts refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogManager.ShowLog("bc207_main ", "main activity resume");
        isActive = true;
        isDestroy = false;
        recentlyOpen = true;

        if (!PreferenceManager.getForceLogoutPreference(this) && !isForceLogOut) {
            if (!PreferenceManager.getLoginAsGuestPreference(this)) {
                if (GroupManager.getSelectedGroup() != null) {
                    // Refetches the selected group on every resume, so tenant status or membership
                    // changes made while the screen was away are applied. This can clear the
                    // selection or show the transfer and removal dialogs.
                    updateGroup(GroupManager.getSelectedGroup().getID());
                }
                // Groups whose client code contains a fixed marker text are gathered for one
                // combined lobby config request. getLobbyConfig does nothing for an empty list.
                ArrayList<Group> lobbyGroups = new ArrayList<>();
                for (Group g : GroupManager.getActiveGroups()) {
                    if (g.getClientCode().contains("republic")) {
                        lobbyGroups.add(g);
                    }
                }
                getLobbyConfig(lobbyGroups);
                updateNotificationBadge();
                ManageFcm.onUpgrade(this, myDBHandler());
                getFcmLog();
                checkSecurityAlert();

                // Trial users skip the Play Services connection, the alarm poll and SIP
                // registration. Everything above this check still runs for them.
                if (!PreferenceManager.getTrialPreference(this)) {
                    ManageGooglePlayService.initiate(this);
                    if (!ManageGooglePlayService.isConnected()) {
                        ManageGooglePlayService.start();
                    }
                    // startRepeatingTask does nothing while a chain already exists, so repeated
                    // resumes do not stack extra poll chains. The poll then speeds up again
                    // because isActive is now true.
                    startRepeatingTask();
                    SipIntercomManager.sipRegistrationChecker(this, "register_type_general");
                }
            }
        }
    }

    /**
     * Only clears isActive. The poll keeps running at its slower interval and the receiver stays
     * registered until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogManager.ShowLog("bc207_main ", "main activity pause");
        isActive = false;
    }

    /**
     * Stops the poll and unregisters the receiver registered in onCreate, pairing each with its
     * start. isDestroy returns to true for other classes that check whether this screen still
     * exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.ShowLog("bc207_main ", "main activity destroy");
        isActive = false;
        isDestroy = true;
        stopRepeatingTask();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The badge starts from the stored unread count string, and Integer.parseInt throws if that
     * string is not numeric. The starting tab follows a fixed order. Guest users get smart
     * marketing, a stored temporary password forces the status tab, and otherwise home opens if a
     * group is selected, or the group list if not. Selecting a tab fires the select listener, and
     * that is what builds the first fragment.
     */
    private void initialView() {
        categories_bottomBar = findViewById(R.id.main_categories_bottomBar);
        categories_bottomBar.setOnTabSelectListener(onTabSelectListener);
        categories_bottomBar.setOnTabReselectListener(onTabReselectListener);

        setNotificationBadge(Integer.parseInt(PreferenceManager.getLatestNotificationUnreadPreference(this)));

        if (PreferenceManager.getLoginAsGuestPreference(this)) {
            showSmartMarketingPage();
        } else if (!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(this))) {
            showStatusPage();
        } else {
            if (GroupManager.getSelectedGroup() != null) {
                showGroupMenuPage();
            } else {
                showSelectionMenuPage();
            }
        }
    }

    public static boolean isActive() {
        return isActive;
    }

    public static boolean isDestroy() {
        return isDestroy;
    }

    public static boolean isForceLogOut() {
        return isForceLogOut;
    }

    public static boolean isDirectMode() {
        return isDirectMode;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed into the primitive static
     * field.
     */
    public static void setIsDirectMode(Boolean directMode) {
        isDirectMode = directMode;
    }

    /**
     * Guest users can reach only the smart marketing and status tabs, because the other branches
     * check the guest preference and do nothing for guests. Home and notifications also need a
     * selected group, otherwise a toast asks the user to create one.
     */
    private void switchPage(int menuID) {
        switch (menuID) {
            case R.id.bottomtab_zero:
                if (!PreferenceManager.getLoginAsGuestPreference(this)) {
                    if (GroupManager.getSelectedGroup() != null) {
                        goToFragment(MODULE_HOME, null);
                    } else {
                        ToastMaker.showToast(this, getString(R.string.general_createGroup_message));
                    }
                }
                break;
            case R.id.bottomtab_one:
                if (!PreferenceManager.getLoginAsGuestPreference(this)) {
                    // The group tab is rebuilt when its fragment is missing or hidden, or when it
                    // reports that back is possible. Reselecting the tab while the list shows its
                    // top view therefore does nothing, while reselecting from a nested view resets
                    // it.
                    if (groupSelectionFragment == null || !groupSelectionFragment.isVisible() || groupSelectionFragment.isBackPossible()) {
                        goToFragment(MODULE_GROUP, null);
                    }
                }
                break;
            case R.id.bottomtab_two:
                goToFragment(MODULE_SMARTMARKETING, null);
                break;
            case R.id.bottomtab_three:
                if (!PreferenceManager.getLoginAsGuestPreference(this)) {
                    if (GroupManager.getSelectedGroup() != null) {
                        goToFragment(MODULE_NOTIFICATION, null);
                    } else {
                        ToastMaker.showToast(this, getString(R.string.general_createGroup_message));
                    }
                }
                break;
            case R.id.bottomtab_four:
                goToFragment(MODULE_STATUS, null);
                break;
        }
    }

    /**
     * Also fetches the community module for the selected group, so lobby and intercom contacts are
     * seeded the first time the home tab opens for it.
     */
    public void showGroupMenuPage() {
        categories_bottomBar.selectTabAtPosition(0);
        if (GroupManager.getSelectedGroup() != null) {
            getCommunityModule();
        }
    }

    public void showSelectionMenuPage() {
        categories_bottomBar.selectTabAtPosition(1);
    }

    public void showSmartMarketingPage() {
        categories_bottomBar.selectTabAtPosition(2);
    }

    public void showNotificationPage() {
        categories_bottomBar.selectTabAtPosition(3);
    }

    public void showStatusPage() {
        categories_bottomBar.selectTabAtPosition(4);
    }

    /**
     * The select listener is unhooked while the bar moves to the group tab, so switchPage does not
     * also build a plain group list. The group list is then built once with the group in its
     * arguments, and the listener is restored straight after.
     */
    public void showGroupInfoView(Group group) {
        categories_bottomBar.removeOnTabSelectListener();
        categories_bottomBar.selectTabAtPosition(1);
        categories_bottomBar.setOnTabSelectListener(onTabSelectListener);

        Bundle bundle = new Bundle();
        bundle.putSerializable("group_info_extra", group);
        goToFragment(MODULE_GROUP, bundle);

    }

    /**
     * Same unhook-select-rehook pattern on the status tab. The status fragment receives the
     * forgot-pin flag instead of being built plain.
     */
    public void showChangeTemporaryPinView() {
        categories_bottomBar.removeOnTabSelectListener();
        categories_bottomBar.selectTabAtPosition(4);
        categories_bottomBar.setOnTabSelectListener(onTabSelectListener);

        Bundle bundle = new Bundle();
        bundle.putBoolean("account_forgotpin_extra", true);
        goToFragment(MODULE_STATUS, bundle);

    }

    /**
     * Builds the home fragment directly with the inbox flag and does not move the bar. onCreate
     * uses it after selecting the pushed group, when the bar's own initial selection already
     * points at home.
     */
    public void showInboxView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("inbox_notification_extra", true);
        goToFragment(MODULE_HOME, bundle);
    }

    /**
     * Every visit builds a new fragment and replaces the content frame. The work is posted 100 ms
     * later on a new main-thread Handler, so it runs after the current tab callback has returned.
     * bundle may be null, giving the fragment no arguments, and the notification fragment never
     * receives it.
     */
    private void goToFragment(final String moduleID, final Bundle bundle) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                switch (moduleID) {
                    case MODULE_HOME:
                        showBottomBar(true);
                        effectConfigure().setStatusBarBackgroundLightGrey(MainActivity.this);
                        // Home, group and notification pages recount the status badge from local
                        // tables each time they are shown. Smart marketing and status pages keep
                        // the last count.
                        setStatusCounter();
                        groupMenuFragment = new GroupMenuFragment();
                        groupMenuFragment.setArguments(bundle);
                        showFragment(fragmentTransaction, groupMenuFragment);
                        break;

                    case MODULE_GROUP:
                        showBottomBar(true);
                        effectConfigure().setStatusBarBackgroundLightGrey(MainActivity.this);
                        setStatusCounter();
                        // getGroupList starts before the new list fragment exists. Its callback
                        // checks isVisible, so a reply that arrives before the fragment is showing
                        // skips the list refresh and still updates the stored groups.
                        getGroupList();
                        groupSelectionFragment = new GroupSelectionFragment();
                        groupSelectionFragment.setArguments(bundle);
                        showFragment(fragmentTransaction, groupSelectionFragment);
                        break;

                    case MODULE_SMARTMARKETING:
                        showBottomBar(true);
                        effectConfigure().setStatusBarBackgroundLightGrey(MainActivity.this);
                        infoFragment = new InfoFragment();
                        infoFragment.setArguments(bundle);
                        showFragment(fragmentTransaction, infoFragment);
                        break;

                    case MODULE_NOTIFICATION:
                        showBottomBar(true);
                        effectConfigure().setStatusBarBackgroundLightGrey(MainActivity.this);
                        setStatusCounter();
                        notificationFragment = new NotificationFragment();
                        showFragment(fragmentTransaction, notificationFragment);
                        break;

                    case MODULE_STATUS:
                        showBottomBar(true);
                        effectConfigure().setStatusBarBackgroundLightGrey(MainActivity.this);
                        statusFragment = new StatusFragment();
                        statusFragment.setArguments(bundle);
                        showFragment(fragmentTransaction, statusFragment);
                        break;
                }
            }
        }, 100);
    }

    /**
     * commitAllowingStateLoss lets this delayed transaction run even after the activity's state
     * has been saved. If the activity is later restored from that saved state, the transaction is
     * lost.
     */
    public void showFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        fragmentTransaction.replace(R.id.main_content_frameLayout, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Back is ignored entirely while a temporary password is stored. Otherwise each visible
     * fragment may consume the press in turn. The home fragment consumes it through showBackView's
     * return value, and the other fragments through isBackPossible followed by showBackView. Only
     * when none of them consumes it does the double-press exit apply.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(this))) {
            return;
        }
        if (groupMenuFragment != null) {
            if (groupMenuFragment.isVisible() && groupMenuFragment.showBackView()) {
                return;
            }
        }
        if (groupSelectionFragment != null) {
            if (groupSelectionFragment.isVisible() && groupSelectionFragment.isBackPossible()) {
                groupSelectionFragment.showBackView();
                return;
            }
        }
        if (smartMarketingFragment != null) {
            if (smartMarketingFragment.isVisible() && smartMarketingFragment.isBackPossible()) {
                smartMarketingFragment.showBackView();
                return;
            }
        }
        if (statusFragment != null) {
            if (statusFragment.isVisible() && statusFragment.isBackPossible()) {
                statusFragment.showBackView();
                return;
            }
        }

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first unconsumed press shows the exit hint and arms the flag. The runnable below
        // disarms it after 2 seconds, so presses further apart than that never exit.
        this.doubleBackToExitPressedOnce = true;
        ToastMaker.showToast(this, getString(R.string.general_clickToExit_message));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Only clears the force-logout flag and stops the SIP stack. No local data, preferences or FCM
     * subscriptions are touched here.
     */
    public void guestLogOut() {
        isForceLogOut = false;
        SipIntercomManager.stopSipStack(this);
    }

    /**
     * Runs the LogOut task: FCM deinitialisation in the background behind a loading dialog, then
     * logOutTask(false), which clears data and opens the account screen.
     */
    public void logOut() {
        new LogOut().execute();
    }

    /**
     * The force-logout dialog is shown at once while the task runs. The task's onPostExecute sets
     * isForceLogOut, stops SIP and clears local data through logOutTask(true), which keeps this
     * activity open so the dialog stays in front. The expired flag only reaches the dialog.
     */
    private void forceLogOut(boolean expired) {
        class ExecuteTask extends AsyncTask<Void, Void, String> {
            ArrayList<Group> groups;
            String userID;
            ArrayList<FcmTopic> fcmTopics;

            /**
             * The inputs are gathered on the main thread before the background step. Groups are
             * reloaded so every locally stored group is passed to deInitialize. getProfile() must
             * be non-null, otherwise reading the user id throws.
             */
            @Override
            protected void onPreExecute() {
                GroupManager.loadGroups(myDBHandler());
                groups = GroupManager.getGroups();
                fcmTopics = FcmTopicManager.getFcmTopic(myDBHandler());
                userID = ProfileManager.getProfile().getUserID();
            }

            @Override
            protected String doInBackground(Void... params) {
                ManageFcm.deInitialize(userID, groups, fcmTopics);
                ManageFcm.refreshToken();
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                isForceLogOut = true;
                SipIntercomManager.stopSipStack(MainActivity.this);
                logOutTask(true);
            }
        }
        new ExecuteTask().execute();
        AlertDialogBuilder.ForceLogOutDialog(this, expired);
    }

    /**
     * Clears local state in a fixed order: the alarm poll first, then groups, preferences, local
     * notifications, group alarms and the profile. With false it also opens the account screen and
     * finishes. With true, navigation is left to whatever the caller shows.
     */
    private void logOutTask(final Boolean forceLogOut) {
        stopRepeatingTask();
        GroupManager.reset();
        PreferenceManager.reset(this);
        LocalNotification.cancelAllNotification(this.getApplicationContext());
        AlarmManager.deleteGroupAlarm(myDBHandler());
        ProfileManager.deleteProfile(myDBHandler());

        if (!forceLogOut) {
            startActivity(new Intent(this.getApplicationContext(), AccountActivity.class));
            finish();
        }
    }

    /**
     * This overload clears no data. It only resets the force-logout flag and moves to the account
     * screen, so any cleanup must already have run, for example through forceLogOut.
     */
    public void logOutTask() {
        isForceLogOut = false;
        startActivity(new Intent(this.getApplicationContext(), AccountActivity.class));
        finish();
    }

    /**
     * The badge is the sum of pending invitations, payable bookings, transfer requests and visitor
     * cards whose status is exactly "awaiting". For example, 1 invitation, 2 payables, no
     * transfers and 1 awaiting card give a badge of 4. Each manager is reloaded from the database
     * first, so the count reflects the latest writes.
     */
    private void setStatusCounter() {
        int statusCount = 0;

        GroupInvitationManager.loadGroupInvitations(myDBHandler());
        ArrayList<GroupInvitation> groupInvitations = GroupInvitationManager.getGroupInvitations();

        FacilityBookingHistoryPayableManager.loadFacilityBookingHistoryPayables(myDBHandler());
        ArrayList<FacilityBookingHistoryPayable> facilityBookingHistoryPayables = FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayables();

        GroupTransferRequestManager.loadGroupTransferRequests(myDBHandler());
        ArrayList<GroupTransferStatus> groupTransferStatuses = GroupTransferRequestManager.getGroupTransferRequests();

        ArrayList<VisitorCard> waitingVisitorCards = new ArrayList<>();
        ArrayList<VisitorCard> visitorCards = VisitorCardManager.getVisitorCards(myDBHandler(), "categories_status_visitor");
        for (VisitorCard visitorCard : visitorCards) {
            if (visitorCard.getStatus().equals("awaiting")) {
                waitingVisitorCards.add(visitorCard);
            }
        }

        statusCount += groupInvitations.size();
        statusCount += facilityBookingHistoryPayables.size();
        statusCount += groupTransferStatuses.size();
        statusCount += waitingVisitorCards.size();
        setStatusBadge(statusCount);
    }

    /**
     * Tab three holds the unread notification count and tab four the status count.
     */
    public void setNotificationBadge(int count) {
        categories_bottomBar.getTabWithId(R.id.bottomtab_three).setBadgeCount(count);
    }

    private void setStatusBadge(int count) {
        categories_bottomBar.getTabWithId(R.id.bottomtab_four).setBadgeCount(count);
    }

    public void showBottomBar(boolean show) {
        if (show) {
            categories_bottomBar.setVisibility(View.VISIBLE);
        } else {
            categories_bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The first alarmSync run happens at once on the calling thread, and that run schedules the
     * next. The null check keeps to a single chain, so a second call before stopRepeatingTask does
     * nothing.
     */
    private void startRepeatingTask() {
        LogManager.ShowLog("bc207_main ", "repeating task start");
        if (taskHandler == null) {
            taskHandler = new Handler();
            alarmSync.run();
        }
    }

    /**
     * removeCallbacks drops the pending run. Nulling the handler also stops a run already
     * executing from posting again, because alarmSync checks it before rescheduling.
     */
    private void stopRepeatingTask() {
        LogManager.ShowLog("bc207_main ", "repeating task stop");
        if (taskHandler != null) {
            taskHandler.removeCallbacks(alarmSync);
            taskHandler = null;
        }
    }

    /**
     * synchronized guards only creating and starting the task. The fetch itself runs later on
     * AsyncTask's executor, outside the lock.
     */
    public synchronized void getFcmLog() {
        new Get_FcmLog().execute();
    }

    /**
     * Replays FCM log entries newer than the stored last id into local security alerts, then
     * records the highest id seen. On success it re-checks security alerts once it is back on the
     * main thread.
     */
    private class Get_FcmLog extends AsyncTask<Object, Void, String> {

        /**
         * Field initialisers run when the task is constructed on the calling thread, so the token,
         * profile and preferences are read there, before doInBackground starts.
         */
        String token = UserSettingManager.getUserSetting().getToken();
        Profile profile = ProfileManager.getProfile();
        Boolean isFirstTimeLogin = PreferenceManager.getFirstTimeLoginPreference(MainActivity.this);
        StringToJson stringToJson;
        String lastFcmID = PreferenceManager.getLatestFcmIDPreference(MainActivity.this);

        @Override
        protected String doInBackground(Object... params) {
            SmartFamilyFacade smartFamilyFacade = new SmartFamilyFacade();

            // A stored id that does not parse falls back to 0. For example, a stored "17" with
            // messages 18 and 20 leaves latestID at 20, which is saved. A stored "17" with no
            // messages saves "17" again.
            int latestID;
            try {
                latestID = Integer.parseInt(lastFcmID);
            } catch (Exception e) {
                e.printStackTrace();
                latestID = 0;
            }

            LogManager.ShowLog("bc207_main ", "show last fcm before update " + lastFcmID);
            String response = smartFamilyFacade.getFcmLog(PreferenceManager.getServerDomainPreference(MainActivity.this), token, lastFcmID);
            stringToJson = new StringToJson(response);
            if (stringToJson.getStatus()) {
                ArrayList<FcmMessage> fcmMessages = stringToJson.getFcmMessage();
                LogManager.ShowLog("bc207_main ", "show fcm response size " + fcmMessages.size());

                // Messages are processed in the reverse of the server's order. Only activations
                // that start later than the stored alert move it, so this order affects which
                // message updates an existing alert.
                Collections.reverse(fcmMessages);

                for (FcmMessage fcmMessage : fcmMessages) {
                    if (fcmMessage.getID() > latestID) {
                        latestID = fcmMessage.getID();
                    }

                    // On a first login only the highest id is recorded and no alerts are created.
                    // Afterwards, only messages from other users, in groups accepted by
                    // filterInactiveGroup, are replayed.
                    if (!isFirstTimeLogin) {
                        if (fcmMessage.getUserID() != null && !fcmMessage.getUserID().equals(profile.getUserID())) {
                            if (GroupManager.filterInactiveGroup(myDBHandler(), fcmMessage.getGroupID())) {
                                LogManager.ShowLog("bc207_main ", "show fcm response type " + fcmMessage.getType());
                                switch (fcmMessage.getType()) {
                                    // If an alert from this sender in this group exists, it is
                                    // updated only when no alert with this exact start time exists
                                    // and the message starts later than the stored one. When the
                                    // stored id string is "0", the alert gets status 3 and keeps
                                    // its old coordinates. Otherwise the coordinates are copied
                                    // and the status set to 0.
                                    case "panic_active":
                                        LogManager.ShowLog("bc207_main ", "adding panic activate");
                                        SecurityAlert relatedSecurityAlert = SecurityAlertManager.getRelatedSecurityAlert(myDBHandler(), fcmMessage.getGroupID(), fcmMessage.getUserID());
                                        if (relatedSecurityAlert != null) {
                                            SecurityAlert earlySecurityAlert = SecurityAlertManager.getSimilarSecurityAlert(myDBHandler(), fcmMessage.getGroupID(), fcmMessage.getStartTime(), fcmMessage.getUserID());
                                            if (earlySecurityAlert == null) {
                                                if (DateBuilder.getCalendar(fcmMessage.getStartTime()).after(DateBuilder.getCalendar(relatedSecurityAlert.getStartTime()))) {
                                                    relatedSecurityAlert.setStartTime(fcmMessage.getStartTime());
                                                    if (lastFcmID.equals("0")) {
                                                        relatedSecurityAlert.setStatus(3);
                                                    } else {
                                                        relatedSecurityAlert.setLatitude(fcmMessage.getFromLatitude());
                                                        relatedSecurityAlert.setLongitude(fcmMessage.getFromLongitude());
                                                        relatedSecurityAlert.setStatus(0);
                                                    }
                                                    SecurityAlertManager.updateSecurityAlert(myDBHandler(), relatedSecurityAlert);
                                                }
                                            }
                                        } else {
                                            SecurityAlert securityAlert = new SecurityAlert();
                                            securityAlert.setTopic(fcmMessage.getTopic());
                                            securityAlert.setGroupID(fcmMessage.getGroupID());
                                            // New alerts follow the same rule as updates: status 3
                                            // when the stored id string is "0", status 0
                                            // otherwise. Unlike the update path, they always take
                                            // the message's coordinates.
                                            if (lastFcmID.equals("0")) {
                                                securityAlert.setStatus(3);
                                            } else {
                                                securityAlert.setStatus(0);
                                            }
                                            securityAlert.setActivate(1);
                                            securityAlert.setSenderMemberID(fcmMessage.getUserID());
                                            Group alertGroup = GroupManager.getGroupByLongID(myDBHandler(), fcmMessage.getGroupID());
                                            // A group not stored locally gives the alert the name
                                            // "Unknown" rather than leaving it empty.
                                            securityAlert.setGroupName(alertGroup != null ? alertGroup.getName() : "Unknown");
                                            securityAlert.setLatitude(fcmMessage.getFromLatitude());
                                            securityAlert.setLongitude(fcmMessage.getFromLongitude());
                                            securityAlert.setStartTime(fcmMessage.getStartTime());

                                            SecurityAlertManager.addSecurityAlert(myDBHandler(), securityAlert);
                                        }
                                        break;
                                    // A deactivation updates only the coordinates of an existing
                                    // alert, and only when neither coordinate is the string "0".
                                    // The alert's status is left unchanged, and no alert is
                                    // created when none exists.
                                    case "panic_deactivate":
                                        LogManager.ShowLog("bc207_main ", "adding panic deactivate");
                                        SecurityAlert relatedSecurityAlert2 = SecurityAlertManager.getRelatedSecurityAlert(myDBHandler(), fcmMessage.getGroupID(), fcmMessage.getUserID());
                                        if (relatedSecurityAlert2 != null) {
                                            if (!fcmMessage.getFromLatitude().equals("0") && !fcmMessage.getFromLongitude().equals("0")) {
                                                relatedSecurityAlert2.setLatitude(fcmMessage.getFromLatitude());
                                                relatedSecurityAlert2.setLongitude(fcmMessage.getFromLongitude());
                                                SecurityAlertManager.updateSecurityAlert(myDBHandler(), relatedSecurityAlert2);
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Only a positive id is written, so a stored "0" together with an empty or failed
            // fetch leaves the preference as it was. The write happens on the background thread.
            if (latestID > 0) {
                PreferenceManager.setLatestFcmIDPreference(MainActivity.this, "" + latestID);
            }

            return "";
        }

        /**
         * Security alerts are re-checked only when the fetch succeeded and this screen is still in
         * front, because checkSecurityAlert is meant for the visible screen.
         */
        @Override
        protected void onPostExecute(String result) {
            if (stringToJson.getStatus()) {
                if (isActive) {
                    checkSecurityAlert();
                }
            }
        }
    }

    /**
     * The same FCM cleanup as forceLogOut's task, but behind a loading dialog. It ends in
     * logOutTask(false), so the user lands on the account screen.
     */
    private class LogOut extends AsyncTask<Void, Void, String> {
        ArrayList<Group> groups;
        String userID;
        ArrayList<FcmTopic> fcmTopics;
        AlertDialog alertDialog;

        @Override
        protected void onPreExecute() {
            alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            GroupManager.loadGroups(myDBHandler());
            groups = GroupManager.getGroups();
            fcmTopics = FcmTopicManager.getFcmTopic(myDBHandler());
            userID = ProfileManager.getProfile().getUserID();
        }

        @Override
        protected String doInBackground(Void... params) {
            ManageFcm.deInitialize(userID, groups, fcmTopics);
            ManageFcm.refreshToken();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // isForceLogOut is static and blocks onResume's refresh work, so it is cleared here. A
            // later signed-in session in a new instance therefore starts normally.
            alertDialog.dismiss();
            isForceLogOut = false;
            logOutTask(false);
            SipIntercomManager.stopSipStack(MainActivity.this);
        }
    }

    /**
     * Shows a loading dialog for the request's duration. A failed status or a network error is
     * shown in a verification dialog, and success shows nothing. getProfile() must be non-null.
     */
    public void updateOTPStatus() {
        RequestApi requestApi = RequestApi.getInstance();
        int userID = ProfileManager.getProfile().getID();

        requestApi.updateOTPStatus(this, userID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show verification otp response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (!stringToJson.getStatus()) {
                    AlertDialogBuilder.VerificationInfoDialog(MainActivity.this, getString(R.string.verification_otpError_title), stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show verification otp error " + StringToJson.getError(error));
                alertDialog.dismiss();
                AlertDialogBuilder.VerificationInfoDialog(MainActivity.this, getString(R.string.verification_otpError_title), StringToJson.getError(error));
            }
        });
    }

    private void checkVerification() {
        RequestApi requestApi = RequestApi.getInstance();
        int userID = ProfileManager.getProfile().getID();

        requestApi.userCheckVerification(this, userID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show verification status response " + response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    PreferenceManager.setPhoneVerificationPreference(MainActivity.this, true);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show verification status error " + StringToJson.getError(error));
            }
        });
    }

    /**
     * Reconciles the local group table with the server list. Groups stored locally but missing
     * from the reply are refreshed one by one through updateGroup. For example, local ids A, B and
     * C with server ids A and C trigger only updateGroup(B).
     */
    private void getGroupList() {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupList(this, userToken, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    ArrayList<Group> groupArray = new ArrayList<>(stringToJson.getGroups());
                    ArrayList<String> prevGroupArray = new ArrayList<>();
                    // Previous ids come from GroupManager's in-memory list, so they reflect the
                    // last loadGroups call and not necessarily every row in the table.
                    for (Group group : GroupManager.getGroups()) {
                        prevGroupArray.add(group.getID());
                    }
                    ArrayList<String> currGroupArray = new ArrayList<>();
                    for (Group group : groupArray) {
                        currGroupArray.add(group.getID());
                    }
                    ArrayList<String> updateGroupArray = new ArrayList<>();
                    for (String prevGroupID : prevGroupArray) {
                        if (!currGroupArray.contains(prevGroupID)) {
                            updateGroupArray.add(prevGroupID);
                        }
                    }

                    for (String groupID : updateGroupArray) {
                        updateGroup(groupID);
                    }

                    for (Group group : groupArray) {
                        Group prevGroup = GroupManager.getGroupByID(myDBHandler(), group.getID());

                        // Because && binds before ||, the first branch holds when the local copy
                        // exists with a status other than 2 and a tenant status other than
                        // INACTIVE, or when the server reports INACTIVE. Inside it, updateGroup
                        // runs only when the server newly reports HIDDEN or INACTIVE. Every other
                        // case replaces the group's rows and subscribes its topic: the group is
                        // new locally, has status 2, or was INACTIVE and no longer is.
                        if (prevGroup != null && prevGroup.getStatus() != 2 && !prevGroup.getTenantStatus().equals("INACTIVE")
                                || group.getTenantStatus().equals("INACTIVE")) {
                            if (prevGroup != null && (!prevGroup.getTenantStatus().equals("HIDDEN") && group.getTenantStatus().equals("HIDDEN")
                                    || !prevGroup.getTenantStatus().equals("INACTIVE") && group.getTenantStatus().equals("INACTIVE"))) {
                                updateGroup(group.getID());
                            }
                        } else {
                            GroupMemberManager.deleteGroupMember(myDBHandler(), group.getGroupID());
                            for (GroupMember groupMember : stringToJson.getGroupMembers()) {
                                GroupMemberManager.addGroupMember(myDBHandler(), groupMember);
                            }
                            // Members are reloaded into memory after the rewrite, and groups
                            // likewise after their replace. Screens that read the managers' lists
                            // then see the new rows.
                            GroupMemberManager.loadGroupMembers(myDBHandler());

                            GroupManager.deleteGroup(myDBHandler(), group.getGroupID());
                            GroupManager.addGroup(myDBHandler(), group);
                            GroupManager.loadGroups(myDBHandler());
                            ManageFcm.subscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));

                            // A visible group list gets only the changed group pushed in, so the
                            // rest of its view is left as it is.
                            if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                groupSelectionFragment.refreshGroups(group);
                            }

                            LogManager.ShowLog("bc207_main ", "adding new group: " + group.getName() + "_" + group.getTenantStatus()
                                    + "_temporary transfer: " + group.getTemporaryTransferStatus() + "_permanent transfer: "
                                    + group.getPermanentTransferStatus());
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show group list error " + error.getMessage());
            }
        });
    }

    /**
     * Refreshes one group from the server and fans out. Members, topic subscription, alarm config,
     * smart home panels and the remote server setting are rewritten. The selection and visible
     * fragments are updated, and then panel and alarm data is fetched. synchronized covers only
     * issuing the request, because the callbacks run later.
     */
    public synchronized void updateGroup(String groupID) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupInfo(this, userToken, groupID, new ApiRequestListener<String>() {
            String previousTenantStatus;
            Group group;
            Boolean stillInGroup = false;
            Boolean tenantStatusRemainSame = false;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // Captures the local tenant status before the request so the reply can tell
                // whether it changed. The group must exist locally under this id, or reading its
                // status throws.
                group = GroupManager.getGroupByID(myDBHandler(), groupID);
                previousTenantStatus = group.getTenantStatus();
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show update group response " + response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    Group group = stringToJson.getGroup();
                    GroupMemberManager.deleteGroupMember(myDBHandler(), group.getGroupID());
                    for (GroupMember groupMember : stringToJson.getGroupMembers()) {
                        // Membership is decided by finding the signed-in profile's user id among
                        // the returned members. If it is absent, stillInGroup stays false.
                        if (groupMember.getUserID().equals(ProfileManager.getProfile().getUserID())) {
                            stillInGroup = true;
                        }
                        GroupMemberManager.addGroupMember(myDBHandler(), groupMember);

                    }
                    GroupMemberManager.loadGroupMembers(myDBHandler());

                    // Hidden or inactive groups lose their topic subscription. A group the user is
                    // no longer in is marked status 2 and unsubscribed. Only a group still joined
                    // gets its alarm config, panels and remote server setting replaced. A null
                    // alarm config or remote server leaves the stored one in place.
                    if (group.getTenantStatus().equals("HIDDEN") || group.getTenantStatus().equals("INACTIVE")) {
                        ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));
                    } else {
                        if (!stillInGroup) {
                            group.setStatus(2);
                            ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));
                        } else {
                            GroupAlarm groupAlarm = stringToJson.getGroupAlarm();
                            if (groupAlarm != null) {
                                AlarmManager.deleteGroupAlarm(myDBHandler(), group.getGroupID());
                                AlarmManager.addGroupAlarm(myDBHandler(), groupAlarm);
                            }

                            ArrayList<SmartHomePanel> smartHomePanels = stringToJson.getSmartHomePanels();
                            PanelManager.deleteSmartHomePanel(myDBHandler(), group.getGroupID());
                            for (SmartHomePanel smartHomePanel : smartHomePanels) {
                                PanelManager.addSmartHomePanel(myDBHandler(), smartHomePanel);
                            }
                            PanelManager.loadSmartHomePanels(myDBHandler(), group.getGroupID());

                            RemoteServer remoteServer = stringToJson.getRemoteServer(group.getGroupID());
                            if (remoteServer != null) {
                                RemoteServerSettingManager.deleteRemoteServerSetting(myDBHandler(), group.getGroupID());
                                RemoteServerSettingManager.addRemoteServerSetting(myDBHandler(), remoteServer);
                                RemoteServerSettingManager.loadRemoteServerSetting(myDBHandler(), group.getGroupID());
                            }
                        }
                    }

                    // For community groups, the cached client background image is evicted, so the
                    // next load fetches it again.
                    if (group.getType() == GroupTypeMananger.getCommunityType()) {
                        ImageFileLoader.clearCache(group.getClientBackground());
                    }
                    // The group row is written before the fragments and the selection read it, and
                    // groups are reloaded so in-memory lookups see the change.
                    GroupManager.updateGroup(myDBHandler(), group);
                    GroupManager.loadGroups(myDBHandler());

                    // Compared with the status captured in onRequestStarted. For example, ACTIVE
                    // before and HIDDEN now gives false, which shows the temporary-transfer notice
                    // below if this is the selected group.
                    tenantStatusRemainSame = group.getTenantStatus().equals(previousTenantStatus);

                    if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                        groupSelectionFragment.refreshView(group, stillInGroup, tenantStatusRemainSame);
                    }

                    // For the selected group, the fresh copy replaces the selection. A change to
                    // HIDDEN shows the temporary-transfer notice. A change to INACTIVE clears the
                    // selection and opens the group list, unless the list is already on screen.
                    // Losing membership shows the removal dialog, again only when the list is not
                    // visible.
                    if (GroupManager.getSelectedGroup() != null && GroupManager.getSelectedGroup().getID().equals(group.getID())) {
                        GroupManager.setSelectedGroup(group, MainActivity.this);
                        if (group.getTenantStatus().equals("HIDDEN") && !tenantStatusRemainSame) {
                            AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", getString(R.string.group_tempTransferred_message));
                            if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                                groupMenuFragment.refreshTemporaryStartedOwnerView();
                            }
                        } else if (group.getTenantStatus().equals("INACTIVE") && !tenantStatusRemainSame) {
                            if (groupSelectionFragment == null || !groupSelectionFragment.isVisible()) {
                                AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, getString(R.string.group_permTransferred_title), getString(R.string.group_permTransferred_message));
                                GroupManager.setSelectedGroup(null, MainActivity.this);
                                showSelectionMenuPage();
                            }
                        } else if (!stillInGroup) {
                            if (groupSelectionFragment == null || !groupSelectionFragment.isVisible()) {
                                AlertDialogBuilder.RemoveMemberAcknowledgementDialog(MainActivity.this);
                            }
                        }
                    }

                    // This list holds whatever PanelManager last loaded. In the still-joined path
                    // that is this group's panels, and panel details are fetched only when it is
                    // non-empty.
                    ArrayList<SmartHomePanel> smartHomePanels1 = PanelManager.getSmartHomePanels();
                    if (smartHomePanels1.size() > 0) {
                        getPanelInfo(smartHomePanels1);
                    }

                    GroupAlarm groupAlarm1 = AlarmManager.getGroupAlarm(myDBHandler(), group.getGroupID());
                    if (groupAlarm1 != null) {
                        // Area info is fetched from the alarm panel only when there are no smart
                        // home panels, because Get_PanelInfo already refreshes areas for each
                        // panel it visits.
                        if (smartHomePanels1.size() == 0) {
                            getAreaInfo(groupAlarm1);
                        }
                        // D4U and SUPA8 configs replace the stored alarm rows from their own
                        // endpoint. Any other type goes to Get_Alarm, which reads the panel detail
                        // XML.
                        switch (groupAlarm1.getType()) {
                            case "D4U":
                                getD4UAlarm(group, groupAlarm1);
                                break;
                            case "SUPA8":
                                getSUPA8ALarm(group, groupAlarm1);
                                break;
                            default:
                                getAlarm(groupAlarm1);
                                break;
                        }
                    }

                } else if (stringToJson.getCode() == 406) {
                    // Code 406 is handled like losing membership. The locally captured group is
                    // marked status 2, unsubscribed and saved. Any other failed status leaves
                    // local data untouched.
                    group.setStatus(2);
                    ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));
                    GroupManager.updateGroup(myDBHandler(), group);
                    GroupManager.loadGroups(myDBHandler());
                    if (GroupManager.getSelectedGroup() != null && GroupManager.getSelectedGroup().getGroupID().equals(group.getGroupID())) {
                        AlertDialogBuilder.RemoveMemberAcknowledgementDialog(MainActivity.this);
                    } else {
                        if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                            groupSelectionFragment.refreshGroups();
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show update group error " + StringToJson.getError(error));
                // An error forces a logout only in trial mode and only when its text contains
                // "expired". The preference is set first so later resumes skip refresh work.
                if (PreferenceManager.getTrialPreference(MainActivity.this) && StringToJson.getError(error).contains("expired")) {
                    PreferenceManager.setForceLogoutPreference(MainActivity.this, true);
                    forceLogOut(true);
                }
            }
        });
    }

    /**
     * Seeds lobbies and intercom contacts for the selected group, but only when none are stored,
     * so existing rows are never overwritten here. The group is captured in a final local, so the
     * callback writes to the group that was selected when the request started.
     */
    private void getCommunityModule() {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final Group group = GroupManager.getSelectedGroup();

        requestApi.communityModule(this, userToken, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    LobbyManager.loadLobbies(myDBHandler(), group.getGroupID());
                    if (LobbyManager.getLobbies().size() == 0) {
                        LobbyManager.deleteLobby(myDBHandler(), group.getGroupID());
                        for (Lobby lobby : stringToJson.getLobby(group.getGroupID())) {
                            LobbyManager.addLobby(myDBHandler(), lobby);
                        }
                        LobbyManager.loadLobbies(myDBHandler(), group.getGroupID());
                    }

                    SipIntercomContactManager.loadSipIntercomContacts(myDBHandler(), group.getGroupID());
                    if (SipIntercomContactManager.getSipIntercomContacts().size() == 0) {
                        SipIntercomContactManager.deleteSipIntercomContact(myDBHandler(), group.getGroupID());
                        for (SipIntercomContact sipIntercomContact : stringToJson.getIntercom(group.getGroupID())) {
                            SipIntercomContactManager.addSipIntercomContact(myDBHandler(), sipIntercomContact);
                        }
                        SipIntercomContactManager.loadSipIntercomContact(myDBHandler(), group.getGroupID());
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show community module error " + StringToJson.getError(error));
            }
        });
    }

    /**
     * One request covers all marked groups and uses the first group's credential. Lobbies in the
     * reply replace all stored lobbies of each group they mention, while groups not mentioned keep
     * theirs. Intercom contacts are updated or added, never deleted.
     */
    private void getLobbyConfig(ArrayList<Group> groups) {
        if (groups.size() > 0) {
            RequestApi requestApi = RequestApi.getInstance();
            String userToken = UserSettingManager.getUserSetting().getToken();
            String credential = CommunityManager.getCredential(groups.get(0));

            requestApi.groupLobbyConfig(this, userToken, credential, groups, new ApiRequestListener<String>() {
                @Override
                public void onRequestCompleted(String response) throws Exception {
                    super.onRequestCompleted(response);
                    LogManager.ShowLog("bc207_main ", "show lobby config response " + response);

                    ArrayList<Lobby> lobbies = new ArrayList<>(StringToJson.getLobbyConfig(response));
                    ArrayList<String> lobbyGroupID = new ArrayList<>();
                    for (Lobby lobby : lobbies) {
                        // Collects each group id once, so each group's lobbies are deleted exactly
                        // once before the reply's lobbies are added back.
                        if (!lobbyGroupID.contains(lobby.getGroupID())) {
                            lobbyGroupID.add(lobby.getGroupID());
                        }
                    }
                    for (String groupID : lobbyGroupID) {
                        LobbyManager.deleteLobby(myDBHandler(), groupID);
                    }
                    for (Lobby lobby : lobbies) {
                        LobbyManager.addLobby(myDBHandler(), lobby);
                    }

                    ArrayList<SipIntercomContact> intercoms = new ArrayList<>(StringToJson.getIntercomConfig(response));
                    for (SipIntercomContact intercom : intercoms) {
                        if (SipIntercomContactManager.isSipIntercomContactExist(myDBHandler(), intercom)) {
                            SipIntercomContactManager.updateSipIntercomContact(myDBHandler(), intercom);
                        } else {
                            SipIntercomContactManager.addSipIntercomContact(myDBHandler(), intercom);
                        }
                    }
                }

                @Override
                public void onRequestError(VolleyError error) throws Exception {
                    super.onRequestError(error);
                    LogManager.ShowLog("bc207_main ", "show lobby config error " + StringToJson.getError(error));
                }
            });
        }
    }

    /**
     * Used after an invitation is approved. It stores the group and its members, subscribes the
     * group's topic, selects the group and opens the home tab. A failed status or a null group
     * changes nothing.
     */
    private void getSingleGroup(String groupID) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupSingle(this, userToken, groupID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    Group group = stringToJson.getGroup();
                    if (group != null) {
                        GroupMemberManager.deleteGroupMember(myDBHandler(), group.getGroupID());
                        for (GroupMember groupMember : stringToJson.getGroupMembers()) {
                            GroupMemberManager.addGroupMember(myDBHandler(), groupMember);
                        }
                        GroupMemberManager.loadGroupMembers(myDBHandler());

                        GroupManager.deleteGroup(myDBHandler(), group.getGroupID());
                        GroupManager.addGroup(myDBHandler(), group);
                        GroupManager.loadGroups(myDBHandler());
                        ManageFcm.subscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));

                        GroupManager.setSelectedGroup(group, MainActivity.this);
                        showGroupMenuPage();
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show get group error " + error.getMessage());
            }
        });
    }

    /**
     * status is sent as given. Only the exact value "approved" fetches and selects the group, and
     * any other value refreshes the status and group list views instead. The local invitation is
     * deleted only after the server confirms.
     */
    public void updateGroupInvitation(String status, final GroupInvitation groupInvitation) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupUpdateInvitation(this, userToken, groupInvitation.getActionID(), status, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show update group invitation response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupInvitationManager.deleteGroupInvitation(myDBHandler(), String.valueOf(groupInvitation.getID()));
                    GroupInvitationManager.loadGroupInvitations(myDBHandler());

                    if (status.equals("approved")) {
                        getSingleGroup(groupInvitation.getGroupID());
                    } else {
                        if (statusFragment != null && statusFragment.isVisible()) {
                            statusFragment.refreshView();
                            statusFragment.showMessage(groupInvitation.getGroupName());
                        }
                        if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                            groupSelectionFragment.refreshInvitation();
                        }
                    }
                } else {
                    ToastMaker.showToast(MainActivity.this, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                alertDialog.dismiss();
                LogManager.ShowLog("bc207_main ", "show update group invitation error " + error.getMessage());
                AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Replaces all stored alarms of the group with those parsed from the reply, even when the
     * reply yields none, then refreshes the home view. No status check is made on the response
     * first.
     */
    public void getD4UAlarm(final Group group, final GroupAlarm groupAlarm) {
        RequestApi requestApi = RequestApi.getInstance();

        requestApi.D4UAlarmStatus(this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(),
                new ApiRequestListener<String>() {
                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        StringToJson stringToJson = new StringToJson(response);
                        // Deleting before parsing means a reply that parses to nothing leaves the
                        // group with no stored alarms.
                        AlarmManager.deleteAlarm(myDBHandler(), group.getGroupID());
                        ArrayList<Alarm> d4uAlarm = stringToJson.getD4UAlarm(group.getGroupID());
                        for (Alarm alarm : d4uAlarm) {
                            AlarmManager.addAlarm(myDBHandler(), alarm);
                        }
                        AlarmManager.loadAlarms(myDBHandler(), group.getGroupID());
                        if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                            groupMenuFragment.refreshView();
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_main ", "show d4u alarm error " + error.getMessage());
                    }
                });
    }

    /**
     * Uses the same request and the same parser as getD4UAlarm. Only the log text differs.
     */
    public void getSUPA8ALarm(final Group group, final GroupAlarm groupAlarm) {
        RequestApi requestApi = RequestApi.getInstance();

        requestApi.D4UAlarmStatus(this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(),
                new ApiRequestListener<String>() {
                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        StringToJson stringToJson = new StringToJson(response);
                        AlarmManager.deleteAlarm(myDBHandler(), group.getGroupID());
                        ArrayList<Alarm> SUPA8Alarm = stringToJson.getD4UAlarm(group.getGroupID());
                        for (Alarm alarm : SUPA8Alarm) {
                            AlarmManager.addAlarm(myDBHandler(), alarm);
                        }
                        AlarmManager.loadAlarms(myDBHandler(), group.getGroupID());
                        if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                            groupMenuFragment.refreshView();
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_main ", "show supa8 alarm error " + error.getMessage());
                    }
                });
    }

    public void getAlarm(GroupAlarm groupAlarm) {
        new Get_Alarm(groupAlarm).execute();
    }

    /**
     * Refreshes stored alarms from the panel detail XML. Rows are replaced only when the count
     * differs from the snapshot taken in the constructor. For example, 4 stored and 5 parsed
     * replaces all of them, while 4 and 4 leaves the table as it was.
     */
    private class Get_Alarm extends AsyncTask<Void, Void, String> {
        GroupAlarm groupAlarm;
        ArrayList<Alarm> alarms;
        String groupID;

        /**
         * The constructor runs on the calling thread. It snapshots the stored alarms of the alarm
         * config's group before the request is made.
         */
        Get_Alarm(GroupAlarm groupAlarm) {
            this.groupAlarm = groupAlarm;
            groupID = groupAlarm.getGroupID();
            AlarmManager.loadAlarms(myDBHandler(), groupID);
            alarms = AlarmManager.getAlarms();
        }

        @Override
        protected String doInBackground(Void... voids) {
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            String response;
            // Direct mode calls the facade without server details. Otherwise the call uses the
            // remote server URL that RemoteServerSettingManager last loaded, plus the alarm
            // config's unit, controller, token and salt.
            if (isDirectMode) {
                response = smartHomeFacade.GetPanelDetail();
            } else {
                String address = RemoteServerSettingManager.getServerUrl();
                response = smartHomeFacade.GetPanelDetail(address, groupAlarm.getUnitID(), groupAlarm.getControllerID(), groupAlarm.getToken(), groupAlarm.getSalt());
            }

            StringToXml stringToXml = new StringToXml(response);
            // An empty response leaves the table untouched. Only the alarm count is compared, not
            // the contents.
            if (!response.equals("")) {
                ArrayList<Alarm> newAlarms = stringToXml.getAlarms(groupID);
                if (alarms.size() != newAlarms.size()) {
                    AlarmManager.deleteAlarm(myDBHandler(), groupID);
                    LogManager.ShowLog("bc207_main ", "get alarm size " + newAlarms.size());
                    for (int i = 0; i < newAlarms.size(); i++) {
                        AlarmManager.addAlarm(myDBHandler(), newAlarms.get(i));
                    }
                }
            }
            return "";
        }

        /**
         * Reloads from the database so AlarmManager's in-memory list matches any rows just
         * written, before the home view reads it.
         */
        @Override
        protected void onPostExecute(String s) {
            AlarmManager.loadAlarms(myDBHandler(), groupID);

            if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                groupMenuFragment.refreshView();
            }
        }
    }

    public void getAreaInfo(GroupAlarm groupAlarm) {
        new Get_AreaInfo(groupAlarm).execute();
    }

    /**
     * Areas are stored under the group id joined directly to the controller id. For example, group
     * G1 with controller C2 uses the key G1C2. Replacement follows the same count rule as
     * Get_Alarm, and no view is refreshed afterwards.
     */
    private class Get_AreaInfo extends AsyncTask<Object, Void, String> {
        ArrayList<Area> areas;
        GroupAlarm groupAlarm;
        String groupID;

        Get_AreaInfo(GroupAlarm groupAlarm) {
            this.groupAlarm = groupAlarm;
            groupID = groupAlarm.getGroupID();
        }

        @Override
        protected String doInBackground(Object... voids) {
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();
            String address = RemoteServerSettingManager.getServerUrl();
            String unitID = groupAlarm.getUnitID();
            String controllerID = groupAlarm.getControllerID();
            String token = groupAlarm.getToken();
            String salt = groupAlarm.getSalt();

            AreaManager.loadAreaList(myDBHandler(), groupID + controllerID);
            areas = AreaManager.getAreas();

            String response;
            if (isDirectMode) {
                response = smartHomeFacade.GetPanelDetail();
            } else {
                response = smartHomeFacade.GetPanelDetail(address, unitID, controllerID, token, salt);
            }
            StringToXml stringToXML = new StringToXml(response);
            if (!response.equals("")) {
                ArrayList<Area> newAreas = stringToXML.getAreas(groupID, controllerID);
                if (areas.size() != newAreas.size()) {
                    AreaManager.deleteArea(myDBHandler(), groupID + controllerID);
                    LogManager.ShowLog("bc207_main ", "show area size " + areas.size());
                    for (int i = 0; i < newAreas.size(); i++) {
                        AreaManager.addArea(myDBHandler(), newAreas.get(i));
                    }
                }
            }
            return "";
        }
    }

    public void getPanelInfo(ArrayList<SmartHomePanel> smartHomePanels) {
        new Get_PanelInfo(smartHomePanels).execute();
    }

    /**
     * For each panel, lights and airconds keyed by group and panel id, and areas keyed by group
     * and controller id, are each replaced when their count changes. The group id comes from the
     * first panel, so the list must not be empty. updateGroup checks the size before starting this
     * task.
     */
    private class Get_PanelInfo extends AsyncTask<Object, Void, String> {
        ArrayList<Light> lights;
        ArrayList<Aircond> airconds;
        ArrayList<Area> areas;
        ArrayList<SmartHomePanel> smartHomePanels;

        String groupID;

        Get_PanelInfo(ArrayList<SmartHomePanel> smartHomePanels) {
            this.smartHomePanels = smartHomePanels;
            groupID = smartHomePanels.get(0).getGroupID();
        }

        @Override
        protected String doInBackground(Object... voids) {
            SmartHomeFacade smartHomeFacade = new SmartHomeFacade();

            for (SmartHomePanel smartHomePanel : smartHomePanels) {
                String address = RemoteServerSettingManager.getServerUrl();
                String unitID = smartHomePanel.getUnitID();
                String controllerID = smartHomePanel.getControllerID();
                String token = smartHomePanel.getToken();
                String salt = smartHomePanel.getSalt();

                // The snapshots are reloaded for every panel because each manager holds only its
                // last-loaded list, and the previous panel's load would otherwise be compared.
                LightManager.loadLights(myDBHandler(), groupID, smartHomePanel.getPanelID());
                lights = LightManager.getLights();
                AircondManager.loadAirconds(myDBHandler(), groupID, smartHomePanel.getPanelID());
                airconds = AircondManager.getAirconds();
                AreaManager.loadAreaList(myDBHandler(), groupID + controllerID);
                areas = AreaManager.getAreas();

                String response;
                if (isDirectMode) {
                    response = smartHomeFacade.GetPanelDetail();
                } else {
                    response = smartHomeFacade.GetPanelDetail(address, unitID, controllerID, token, salt);
                }

                StringToXml stringToXML = new StringToXml(response);
                if (!response.equals("")) {
                    ArrayList<Light> newLights = stringToXML.getLights(groupID, smartHomePanel.getPanelID());
                    if (lights.size() != newLights.size()) {
                        LightManager.deleteLight(myDBHandler(), groupID, smartHomePanel.getPanelID());
                        LogManager.ShowLog("bc207_main ", "show light size " + lights.size());
                        for (int i = 0; i < newLights.size(); i++) {
                            LightManager.addLight(myDBHandler(), newLights.get(i));
                        }
                    }
                    ArrayList<Aircond> newAirconds = stringToXML.getAirconds(groupID, smartHomePanel.getPanelID());
                    if (airconds.size() != newAirconds.size()) {
                        AircondManager.deleteAircond(myDBHandler(), groupID, smartHomePanel.getPanelID());
                        LogManager.ShowLog("bc207_main ", "show aircond size " + airconds.size());
                        for (int i = 0; i < newAirconds.size(); i++) {
                            AircondManager.addAircond(myDBHandler(), newAirconds.get(i));
                        }
                    }
                    ArrayList<Area> newAreas = stringToXML.getAreas(groupID, controllerID);
                    if (areas.size() != newAreas.size()) {
                        AreaManager.deleteArea(myDBHandler(), groupID + controllerID);
                        LogManager.ShowLog("bc207_main ", "show area size " + areas.size());
                        for (int i = 0; i < newAreas.size(); i++) {
                            AreaManager.addArea(myDBHandler(), newAreas.get(i));
                        }
                    }
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                groupMenuFragment.refreshView();
            }
        }
    }

    /**
     * Fetches page 1 of notifications and stores each one, adding new ones and updating known
     * ones. Items not stored before count as new. For example, 2 new items with a stored unread
     * count of "3" set both the badge and the preference to 5. On a first login it only clears the
     * first-login flag, so existing items are stored without being counted.
     */
    public synchronized void updateNotificationBadge() {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();
        requestApi.notificationList(this, userToken, 1, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                // The profile is marked with notification update 1 and saved before parsing,
                // whenever a profile is loaded.
                if (ProfileManager.getProfile() != null) {
                    ProfileManager.getProfile().setNotificationUpdate(1);
                    ProfileManager.updateProfileNotification(myDBHandler(), ProfileManager.getProfile());
                }
                StringToJson stringToJson = new StringToJson(response);
                ArrayList<NotificationInfo> notificationInfos = stringToJson.getNotificationInfo();
                ArrayList<NotificationInfo> newNotificationInfos = new ArrayList<>();
                for (NotificationInfo notificationInfo : notificationInfos) {
                    if (!NotificationManager.isNotificationExist(myDBHandler(), notificationInfo.getID())) {
                        newNotificationInfos.add(notificationInfo);
                        NotificationManager.addNotification(myDBHandler(), notificationInfo);
                    } else {
                        NotificationManager.updateNotification(myDBHandler(), notificationInfo);
                    }
                }

                if (!PreferenceManager.getFirstTimeLoginPreference(MainActivity.this)) {
                    // recentlyOpen limits this scan to the first counted response after each
                    // resume. Later badge refreshes skip straight to the count.
                    if (recentlyOpen) {
                        NotificationInfo forceLogoutNotificationInfo = null;
                        for (NotificationInfo notificationInfo : newNotificationInfos) {
                            switch (notificationInfo.getType()) {
                                case "user_login":
                                    if (forceLogoutNotificationInfo != null) {
                                        Calendar calendar1 = DateBuilder.getCalendar(forceLogoutNotificationInfo.getCreatedAt());
                                        Calendar calendar2 = DateBuilder.getCalendar(notificationInfo.getCreatedAt());
                                        if (calendar2.after(calendar1)) {
                                            LogManager.ShowLog("bc207_main ", "notification force logout set another");
                                            forceLogoutNotificationInfo = notificationInfo;
                                        }
                                    } else {
                                        LogManager.ShowLog("bc207_main ", "notification force logout set");
                                        forceLogoutNotificationInfo = notificationInfo;
                                    }
                                    break;
                            }
                        }
                        recentlyOpen = false;
                    }

                    // The stored count must be numeric, or Integer.parseInt throws. Known items
                    // that were only updated do not change the count.
                    int notificationUnread = newNotificationInfos.size() + Integer.parseInt(PreferenceManager.getLatestNotificationUnreadPreference(MainActivity.this));
                    setNotificationBadge(notificationUnread);
                    PreferenceManager.setLatestNotificationUnreadPreference(MainActivity.this, "" + notificationUnread);
                } else {
                    PreferenceManager.setFirstTimeLoginPreference(MainActivity.this, false);
                }

            }
        });
    }

    /**
     * Answers a temporary transfer request. On success the local request row is removed, the
     * status tab reloads, and a message naming the status is shown. A failed status shows the
     * server's message as a toast.
     */
    public void updateTemporaryTransferInvitation(final String requestID, final String status) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupTemporaryUpdateInvitation(this, userToken, requestID, status, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show update temporary transfer invitation response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupTransferRequestManager.deleteGroupTransferRequest(myDBHandler(), requestID);
                    GroupTransferRequestManager.loadGroupTransferRequests(myDBHandler());

                    if (statusFragment != null && statusFragment.isVisible()) {
                        statusFragment.refreshView();
                    }
                    AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", getString(R.string.general_transferInvitation_message, status));
                } else {
                    ToastMaker.showToast(MainActivity.this, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show update temporary transfer invitation error " + error.getMessage());
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Same flow for a permanent transfer request, through its own endpoint.
     */
    public void updatePermanentTransferInvitation(final String requestID, final String status) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();

        requestApi.groupPermanentUpdateInvitation(this, userToken, requestID, status, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show update permanent transfer invitation response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupTransferRequestManager.deleteGroupTransferRequest(myDBHandler(), requestID);
                    GroupTransferRequestManager.loadGroupTransferRequests(myDBHandler());

                    if (statusFragment != null && statusFragment.isVisible()) {
                        statusFragment.refreshView();
                    }
                    AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", getString(R.string.general_transferInvitation_message, status));
                } else {
                    ToastMaker.showToast(MainActivity.this, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show update permanent transfer invitation error " + error.getMessage());
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Stores the server's temporary transfer status for the group and clears the permanent one. A
     * status of started maps to tenant HIDDEN with the topic unsubscribed, and returned maps to
     * ACTIVE. With isExtend, only the extended-owner view refreshes. Otherwise the returned status
     * picks which owner view updates.
     */
    private void updateTemporaryTransferStatus(final String groupID, final Boolean isExtend) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();
        requestApi.groupTemporaryTransferStatus(this, userToken, groupID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show temporary transfer status response " + response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupTransferStatus groupTransferStatus = stringToJson.getGroupTransferStatus(true);
                    if (groupTransferStatus != null) {
                        // The transfer status row is replaced, not merged. Deleting by group id
                        // first keeps a single row per group.
                        GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler(), groupID);
                        GroupTransferStatusManager.addGroupTransferStatus(myDBHandler(), groupTransferStatus);

                        Group group = GroupManager.getGroupByID(myDBHandler(), groupID);
                        if (group != null) {
                            group.setTemporaryTransferStatus(groupTransferStatus.getStatus());
                            group.setPermanentTransferStatus("");
                            if (groupTransferStatus.getStatus().equals("started")) {
                                ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));
                                group.setTenantStatus("HIDDEN");
                            } else if (groupTransferStatus.getStatus().equals("returned")) {
                                group.setTenantStatus("ACTIVE");
                            }
                            GroupManager.updateGroupTransferStatus(myDBHandler(), group);
                        }

                        if (isExtend) {
                            if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                groupSelectionFragment.refreshTemporaryExtendedOwnerView(groupID);
                            }
                        } else {
                            switch (groupTransferStatus.getStatus()) {
                                case "started":
                                    if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                        groupSelectionFragment.refreshTemporaryStartedOwnerView(groupID);
                                    }
                                    // The selected group must be non-null here. When it is the
                                    // transferred group, its freshly stored copy is reselected so
                                    // its HIDDEN state takes effect, and the notice is shown.
                                    if (GroupManager.getSelectedGroup().getID().equals(groupID)) {
                                        GroupManager.setSelectedGroup(GroupManager.getGroupByID(myDBHandler(), groupID), MainActivity.this);
                                        AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, "", getString(R.string.group_tempTransferred_message));
                                        if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                                            groupMenuFragment.refreshTemporaryStartedOwnerView();
                                        }
                                    }
                                    break;
                                case "approved":
                                    if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                        groupSelectionFragment.refreshTransferAcceptedOwnerView(groupID);
                                    }
                                    break;
                                case "rejected":
                                    if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                        groupSelectionFragment.refreshTransferRejectedOwnerView(groupID);
                                    }
                                    break;
                                case "returned":
                                    if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                        groupSelectionFragment.refreshTemporaryReturnedOwnerView();
                                    }
                                    if (groupMenuFragment != null && groupMenuFragment.isVisible()) {
                                        groupMenuFragment.refreshTemporaryReturnedOwnerView();
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show temporary transfer status error " + error.getMessage());
            }
        });
    }

    /**
     * Permanent counterpart. It clears the temporary status, maps started to INACTIVE with the
     * topic unsubscribed, and maps returned to ACTIVE. There is no returned view refresh in the
     * switch below.
     */
    public void updatePermanentTransferStatus(final String groupID) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();
        requestApi.permanentTransferStatus(this, userToken, groupID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show permanent transfer status response " + response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupTransferStatus groupTransferStatus = stringToJson.getGroupTransferStatus(false);
                    if (groupTransferStatus != null) {
                        GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler(), groupID);
                        GroupTransferStatusManager.addGroupTransferStatus(myDBHandler(), groupTransferStatus);

                        Group group = GroupManager.getGroupByID(myDBHandler(), groupID);
                        if (group != null) {
                            group.setTemporaryTransferStatus("");
                            group.setPermanentTransferStatus(groupTransferStatus.getStatus());
                            if (groupTransferStatus.getStatus().equals("started")) {
                                ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler()));
                                group.setTenantStatus("INACTIVE");
                            } else if (groupTransferStatus.getStatus().equals("returned")) {
                                group.setTenantStatus("ACTIVE");
                            }
                            GroupManager.updateGroupTransferStatus(myDBHandler(), group);
                        }

                        switch (groupTransferStatus.getStatus()) {
                            case "started":
                                if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                    groupSelectionFragment.refreshPermanentStartedOwnerView(groupID);
                                }
                                // When the selected group's permanent transfer starts and the
                                // group list is not visible, the selection is cleared and the list
                                // opened. The selected group must be non-null here.
                                if (GroupManager.getSelectedGroup().getID().equals(groupID)) {
                                    GroupManager.setSelectedGroup(GroupManager.getGroupByID(myDBHandler(), groupID), MainActivity.this);
                                    if (groupSelectionFragment == null || !groupSelectionFragment.isVisible()) {
                                        AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, getString(R.string.group_permTransferred_title), getString(R.string.group_permTransferred_message));
                                        GroupManager.setSelectedGroup(null, MainActivity.this);
                                        showSelectionMenuPage();
                                    }
                                }
                                break;
                            case "approved":
                                if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                    groupSelectionFragment.refreshTransferAcceptedOwnerView(groupID);
                                }
                                break;
                            case "rejected":
                                if (groupSelectionFragment != null && groupSelectionFragment.isVisible()) {
                                    groupSelectionFragment.refreshTransferRejectedOwnerView(groupID);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show permanent transfer status error " + error.getMessage());
            }
        });
    }

    /**
     * Any request error is shown as the wrong-code dialog, whatever its cause. A failed status
     * shows the server's message as a toast instead.
     */
    public void verifyPermanentTransferCode(final String requestID, final String groupID, final String code) {
        RequestApi requestApi = RequestApi.getInstance();
        String userToken = UserSettingManager.getUserSetting().getToken();
        requestApi.groupPermanentTransferCode(this, userToken, requestID, code, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(MainActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_main ", "show verify permanent transfer code response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    AlertDialogBuilder.TransferCodeVerifySuccessDialog(MainActivity.this, groupID);
                } else {
                    ToastMaker.showToast(MainActivity.this, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_main ", "show verify permanent transfer code error " + error.getMessage());
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(MainActivity.this, getString(R.string.group_wrongTransferCode_title),
                        getString(R.string.group_wrongTransferCode_message));
            }
        });
    }

    /**
     * Poll path for D4U. triggeringAlarm is a stored alarm already at status 2. triggeredAlarm is
     * an alarm from the reply at status 2, taken only when none was stored at 2, and then swapped
     * for its stored row with the same sensor id and type. The alarm screen therefore receives the
     * updated local record.
     */
    private void getD4UAlarmStatus(final Group group, final GroupAlarm groupAlarm) {
        RequestApi requestApi = RequestApi.getInstance();
        requestApi.D4UAlarmStatus(this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(),
                new ApiRequestListener<String>() {
                    ArrayList<Alarm> alarms;
                    Alarm triggeringAlarm, triggeredAlarm;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        AlarmManager.loadAlarms(myDBHandler(), group.getGroupID());
                        alarms = AlarmManager.getAlarms();
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_main ", "show d4u alarm status response " + response);
                        StringToJson stringToJson = new StringToJson(response);
                        triggeringAlarm = null;
                        // The scan runs before any row is updated, so it reflects the state left
                        // by the previous poll.
                        for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), group.getGroupID())) {
                            if (alarm.getStatus() == 2) {
                                triggeringAlarm = alarm;
                                break;
                            }
                        }

                        ArrayList<Alarm> d4uAlarm = stringToJson.getD4UAlarm(group.getGroupID());
                        for (Alarm alarm : d4uAlarm) {
                            if (alarm.getStatus() == 2 && triggeringAlarm == null) {
                                triggeredAlarm = alarm;
                            }
                            AlarmManager.updateAlarm(myDBHandler(), alarm);
                        }

                        if (triggeredAlarm != null) {
                            for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), triggeredAlarm.getGroupID())) {
                                if (alarm.getSensorID() == triggeredAlarm.getSensorID() && alarm.getSensorType() == triggeredAlarm.getSensorType()) {
                                    triggeredAlarm = alarm;
                                }
                            }
                        }

                        // getD4UArmStatus is given the current status. A result of 1 stores ARMED
                        // and anything else DISARMED.
                        if (stringToJson.getD4UArmStatus(group.getAlarmStatus()) == 1) {
                            group.setAlarmStatus("ARMED");
                        } else {
                            group.setAlarmStatus("DISARMED");
                        }
                        GroupManager.updateGroupAlarm(myDBHandler(), group);

                        // The trigger broadcast is sent only while this screen or the alarm screen
                        // is in front.
                        if (isActive || SecurityAlarmActivity.isActive()) {
                            Intent intent = new Intent();
                            intent.setAction("maxim_alarm_trigger_filter");
                            sendBroadcast(intent);
                        }

                        // Because && binds before ||, a newly triggered alarm always opens the
                        // alarm screen. An alarm already triggering opens it only when the alarm
                        // screen is not showing. For example, an alarm stored at status 2 with
                        // SecurityAlarmActivity in front starts nothing.
                        if (triggeredAlarm != null || triggeringAlarm != null && !SecurityAlarmActivity.isActive()) {
                            Alarm sendAlarm = triggeredAlarm != null ? triggeredAlarm : triggeringAlarm;
                            startD4UAlarmActivity(MainActivity.this, groupAlarm, sendAlarm);
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_main ", "show d4u alarm status error " + error.getMessage());
                    }
                });
    }

    /**
     * SUPA8 poll. It uses the same request, parser and trigger decision as getD4UAlarmStatus, but
     * opens the SUPA8 alarm screen.
     */
    private void getSUPA8AlarmStatus(final Group group, final GroupAlarm groupAlarm) {
        RequestApi requestApi = RequestApi.getInstance();
        requestApi.D4UAlarmStatus(this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(),
                new ApiRequestListener<String>() {
                    ArrayList<Alarm> alarms;
                    Alarm triggeringAlarm, triggeredAlarm;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        AlarmManager.loadAlarms(myDBHandler(), group.getGroupID());
                        alarms = AlarmManager.getAlarms();
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_main ", "show supa8 alarm status response " + response);
                        StringToJson stringToJson = new StringToJson(response);
                        triggeringAlarm = null;
                        for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), group.getGroupID())) {
                            if (alarm.getStatus() == 2) {
                                triggeringAlarm = alarm;
                                break;
                            }
                        }

                        ArrayList<Alarm> SUPA8Alarm = stringToJson.getD4UAlarm(group.getGroupID());
                        for (Alarm alarm : SUPA8Alarm) {
                            if (alarm.getStatus() == 2 && triggeringAlarm == null) {
                                triggeredAlarm = alarm;
                            }
                            AlarmManager.updateAlarm(myDBHandler(), alarm);
                        }

                        if (triggeredAlarm != null) {
                            for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), triggeredAlarm.getGroupID())) {
                                if (alarm.getSensorID() == triggeredAlarm.getSensorID() && alarm.getSensorType() == triggeredAlarm.getSensorType()) {
                                    triggeredAlarm = alarm;
                                }
                            }
                        }
                        if (stringToJson.getD4UArmStatus(group.getAlarmStatus()) == 1) {
                            group.setAlarmStatus("ARMED");
                        } else {
                            group.setAlarmStatus("DISARMED");
                        }
                        GroupManager.updateGroupAlarm(myDBHandler(), group);

                        if (isActive || SecurityAlarmActivity.isActive()) {
                            Intent intent = new Intent();
                            intent.setAction("maxim_alarm_trigger_filter");
                            sendBroadcast(intent);
                        }

                        if (triggeredAlarm != null || triggeringAlarm != null && !SecurityAlarmActivity.isActive()) {
                            Alarm sendAlarm = triggeredAlarm != null ? triggeredAlarm : triggeringAlarm;
                            startSUPA8AlarmActivity(MainActivity.this, groupAlarm, sendAlarm);
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_main ", "show supa8 alarm status error " + error.getMessage());
                    }
                });
    }

    /**
     * Default-type poll. doInBackground reads the GroupAlarm and the remote server setting,
     * fetches status directly or through the server, and updates the alarm rows and the armed
     * state. onPostExecute broadcasts and may open the alarm screen under the same rule as the D4U
     * path. With a null group or no GroupAlarm, nothing happens.
     */
    private class Get_AlarmStatus extends AsyncTask<Void, Void, String> {
        Group group;
        GroupAlarm groupAlarm;
        StringToJson stringToJson;
        Alarm triggeringAlarm, triggeredAlarm;
        String response;

        Get_AlarmStatus(Group group) {
            this.group = group;
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (group != null) {
                groupAlarm = AlarmManager.getGroupAlarm(myDBHandler(), group.getGroupID());
                // The remote server setting is loaded for this group before getServerUrl is read
                // below and again in onPostExecute.
                RemoteServerSettingManager.loadRemoteServerSetting(myDBHandler(), group.getGroupID());

                if (groupAlarm != null) {
                    SmartHomeFacade smartHomeFacade = new SmartHomeFacade();

                    if (isDirectMode) {
                        response = smartHomeFacade.getAlarmStatus(groupAlarm);
                    } else {
                        response = smartHomeFacade.getAlarmStatus(RemoteServerSettingManager.getServerUrl(), groupAlarm.getUnitID(), groupAlarm.getControllerID(), groupAlarm.getToken(), groupAlarm.getSalt());
                    }

                    triggeringAlarm = null;
                    for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), group.getGroupID())) {
                        if (alarm.getStatus() == 2) {
                            triggeringAlarm = alarm;
                            break;
                        }
                    }

                    // Direct replies go through the static parser inside try/catch, so a malformed
                    // reply only skips the alarm updates. Server replies are parsed only when
                    // getSmartHomeStatus is true.
                    if (isDirectMode) {
                        try {
                            ArrayList<Alarm> infinityAlarms = StringToJson.getInfinityAlarm(group.getGroupID(), response);
                            for (Alarm alarm : infinityAlarms) {
                                if (alarm.getStatus() == 2 && triggeringAlarm == null) {
                                    triggeredAlarm = alarm;
                                }
                                AlarmManager.updateAlarm(myDBHandler(), alarm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        stringToJson = new StringToJson(response);
                        if (stringToJson.getSmartHomeStatus()) {
                            ArrayList<Alarm> infinityAlarms = stringToJson.getInfinityAlarm(group.getGroupID());
                            for (Alarm alarm : infinityAlarms) {
                                if (alarm.getStatus() == 2 && triggeringAlarm == null) {
                                    triggeredAlarm = alarm;
                                }
                                AlarmManager.updateAlarm(myDBHandler(), alarm);
                            }
                        }
                    }

                    // A newly triggered alarm is swapped for its stored row with the same sensor
                    // id and type after the updates, so the alarm screen gets the local record.
                    if (triggeredAlarm != null) {
                        for (Alarm alarm : AlarmManager.getAlarms(myDBHandler(), triggeredAlarm.getGroupID())) {
                            if (alarm.getSensorID() == triggeredAlarm.getSensorID()
                                    && alarm.getSensorType() == triggeredAlarm.getSensorType()) {
                                triggeredAlarm = alarm;
                            }
                        }
                    }

                    // In direct mode the armed state is written whenever a response exists.
                    // Through the server it is written whenever the reply was parsed, even when
                    // getSmartHomeStatus returned false.
                    if (isDirectMode) {
                        if (response != null) {
                            if (StringToJson.getInfinityArmStatus(group.getAlarmStatus(), response) == 1) {
                                group.setAlarmStatus("ARMED");
                            } else {
                                group.setAlarmStatus("DISARMED");
                            }
                            GroupManager.updateGroupAlarm(myDBHandler(), group);
                        }
                    } else {
                        if (stringToJson != null) {
                            if (stringToJson.getInfinityArmStatus(group.getAlarmStatus()) == 1) {
                                group.setAlarmStatus("ARMED");
                            } else {
                                group.setAlarmStatus("DISARMED");
                            }
                            GroupManager.updateGroupAlarm(myDBHandler(), group);
                        }
                    }
                    LogManager.ShowLog("bc207_main ", "show infinity alarm status response " + response);
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Requires both the group and its GroupAlarm, which doInBackground sets only when a
            // config was stored.
            if (group != null && groupAlarm != null) {
                if (isActive() || SecurityAlarmActivity.isActive()) {
                    Intent intent = new Intent();
                    intent.setAction("maxim_alarm_trigger_filter");
                    sendBroadcast(intent);
                }

                if (triggeredAlarm != null || triggeringAlarm != null && !SecurityAlarmActivity.isActive()) {
                    Alarm sendAlarm = triggeredAlarm != null ? triggeredAlarm : triggeringAlarm;
                    // The server URL is the one loaded for this group in doInBackground.
                    startInfinityAlarmActivity(MainActivity.this, groupAlarm, RemoteServerSettingManager.getServerUrl(), sendAlarm);
                }
            }
        }
    }

    private void getInfinityAlarmStatus(Group group) {
        new Get_AlarmStatus(group).execute();
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. An action
     * added here takes effect only if broadcastReceiver has a case for it. The trigger action that
     * the status polls send is not among these.
     */
    private void setupBroadcastReceiverFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("maxim_main_filter");
        intentFilter.addAction("maxim_group_filter");
        intentFilter.addAction("maxim_group_invitation_filter");
        intentFilter.addAction("maxim_unread_filter");
        intentFilter.addAction("maxim_member_info_filter");
        intentFilter.addAction("maxim_force_logout_filter");
        intentFilter.addAction("maxim_temporary_transfer_filter");
        intentFilter.addAction("maxim_permanent_transfer_filter");
        intentFilter.addAction("maxim_vms_checkin_filter");
        intentFilter.addAction("maxim_vms_checkout_filter");
        intentFilter.addAction("maxim_alarm_filter");
        intentFilter.addAction("maxim_logout_filter");
        registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Request code 2000 with the forgot-pin flag opens the change-PIN view. 5000 with RESULT_OK
     * stores the verified phone number on the profile and on the user's own member row. Every
     * other code is passed to each hosted fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (data != null && data.getBooleanExtra("account_forgotpin_extra", false)) {
                showChangeTemporaryPinView();
            }
        } else if (requestCode == 5000) {
            if (resultCode == RESULT_OK) {
                String phone = data.getStringExtra("verification_phone_extra");
                Profile profile = ProfileManager.getProfile();
                profile.setPhone(phone);
                ProfileManager.updateProfile(myDBHandler(), profile);
                ProfileManager.loadProfiles(myDBHandler());
                // The member row is found by the profile's user id, so only the signed-in user's
                // row gets the new phone. If no row exists, only the profile changes.
                GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler(), profile.getUserID());
                if (groupMember != null) {
                    groupMember.setPhone(phone);
                    GroupMemberManager.updateGroupMemberDetail(myDBHandler(), groupMember);
                    GroupMemberManager.loadGroupMembers(myDBHandler());
                }
            }
        } else {
            // pass other results on to the hosted fragments
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Each fragment's exception is caught and printed, so one failing fragment does
                // not stop the rest from receiving the result.
                try {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
