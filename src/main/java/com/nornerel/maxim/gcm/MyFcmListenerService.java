/*
 * Receives Firebase Cloud Messaging data messages and routes each one, by the topic in its sender
 * field, to a handler that parses the key/value payload. Each handler updates the local database
 * through the manager classes and tells the rest of the app through package-scoped broadcasts or
 * local notifications. onMessageReceived must run first for every message, because it sets the
 * shared myDBHandler field and loads the profile that the instance handlers read without checking
 * for null. Every handler walks the data map key by key, copies the keys it knows into locals or
 * an entity, and returns at once if any value is null.
 */
package com.nornerel.maxim.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.LocalNotification;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.view.activity.MainActivity;

import java.util.Calendar;
import java.util.Map;

public class MyFcmListenerService  extends FirebaseMessagingService {

    /**
     * Database handle shared by the instance handlers; it is set again at the start of every
     * onMessageReceived call, so handlers must not run before that call.
     */
    MyDBHandler myDBHandler;
    /**
     * Holds the message currently being dispatched and is overwritten on each delivery.
     */
    RemoteMessage remoteMessage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        myDBHandler = MyDBHandler.getInstance(this.getApplicationContext());
        // Profiles are loaded before the guard below so that ProfileManager.getProfile() reflects
        // the database; every handler then dereferences that profile without its own null check.
        ProfileManager.loadProfiles(myDBHandler);

        this.remoteMessage = remoteMessage;
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();
        LogManager.ShowLog("bc207_fcm ", "received fcm message "+remoteMessage.toString()+"_"+from);
        // Messages are dropped silently unless the user is logged in, a profile exists and the
        // sender topic is known.
        if (PreferenceManager.getLoginPreference(this.getApplicationContext()) && ProfileManager.getProfile() != null && from != null) {
                // The first matching prefix wins, so order matters: "grp_panic_", "grp_inv_" and
                // both transfer prefixes also contain "grp_", so they must be tested before the
                // generic "grp_" branch, or handleGroup would take them.
                if (from.contains("grp_panic_")) {
                    handlePanic(data);
                } else if (from.contains("grp_inv_")) {
                    handleGroupInvite(this, data);
                } else if (from.contains("user_")) {
                    // The two-argument handleUser also receives the topic, so it can drop messages
                    // meant for another user.
                    handleUser(data, from);
                } else if (from.contains("grp_temp_transfer_")) {
                    handleTempTransfer(data);
                } else if (from.contains("grp_perm_transfer_")) {
                    handlePermTransfer(data);
                } else if (from.contains("grp_")) {
                    handleGroup(data);
                } else if (from.contains("alarm_")) {
                    handleAlarm(data);
                } else {
                    // A topic that matches none of the prefixes still gets the login-conflict
                    // check, but with no topic filtering.
                    handleUser(data);
                }
        }
    }

    @Override
    public void onDeletedMessages() {
        // The framework's handling runs first; this override only adds a log line.
        super.onDeletedMessages();
        LogManager.ShowLog("bc207_fcm ", "received on delete messages");
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged here and is not stored or sent anywhere by this
        // class.
        LogManager.ShowLog("bc207_fcm ", "refreshed token: "+token);
    }

    /**
     * Builds a SecurityAlert from a panic payload, skips alerts the current user raised, then
     * inserts, updates or deactivates the stored alert according to "type". A notification is
     * shown only for a handled type with a non-empty body while MainActivity is active.
     */
    private void handlePanic(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show panic data "+data.toString());

        // Defaults used when the payload has no "title" or "triggeredDatetime" key: the app name
        // and the current time in DateBuilder's v2 format.
        String title = this.getResources().getString(R.string.app_name);
        String startTime = DateBuilder.getDateTime_v2(Calendar.getInstance().getTime());
        SecurityAlert sa = new SecurityAlert();
        String message = "";
        String messageStatus = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("title")) {
                title = userResponseJson.toString();
                continue;
            }
            if (f.equals("body")) {
                message = userResponseJson.toString();
                continue;
            }
            if (f.equals("type")) {
                messageStatus = userResponseJson.toString();
                continue;
            }
            if (f.equals("triggeredDatetime")) {
                startTime = userResponseJson.toString();
                continue;
            }
            if (f.equals("topic")) {
                sa.setTopic(userResponseJson.toString());
                continue;
            }
            if (f.equals("group_id")) {
                sa.setGroupID(userResponseJson.toString());
                continue;
            }
            if (f.equals("status")) {
                // A non-numeric "status" or "activate" value throws NumberFormatException, which
                // this method does not catch.
                sa.setStatus(Integer.valueOf(userResponseJson.toString()));
                continue;
            }
            if (f.equals("activate")) {
                sa.setActivate((Integer.valueOf(userResponseJson.toString())));
                continue;
            }
            if (f.equals("victimUserid")) {
                sa.setSenderMemberID(userResponseJson.toString());
                continue;
            }
            if (f.equals("groupName")) {
                sa.setGroupName((userResponseJson.toString()));
                continue;
            }
            if (f.equals("latitude")) {
                sa.setLatitude(userResponseJson.toString());
                continue;
            }
            if (f.equals("longitude")) {
                sa.setLongitude(userResponseJson.toString());
            }
        }
        // The start time is applied after the loop so that a "triggeredDatetime" key, wherever it
        // falls in the map's iteration order, replaces the current-time default.
        sa.setStartTime(startTime);


        // With no "victimUserid" key, or when the sender is the logged-in user, nothing is stored
        // or shown.
        if (sa.getSenderMemberID() == null || ProfileManager.getProfile().getUserID().equals(sa.getSenderMemberID())) {
            return;
        }

        boolean sendBroadcast = false;

        switch (messageStatus) {
            case "panic_active": {
                // Here the member is looked up by ID alone, while the deactivate branch below also
                // matches on the group ID.
                GroupMember gm = GroupMemberManager.findGroupMember(myDBHandler, sa.getSenderMemberID());
                SecurityAlert relatedSA = SecurityAlertManager.getRelatedSecurityAlert(myDBHandler, sa.getGroupID(), sa.getSenderMemberID());
                if (relatedSA != null) {
                    // An existing alert with the same group, sender and start time means this
                    // activation was already recorded, so the message is ignored.
                    SecurityAlert sameSA = SecurityAlertManager.getSimilarSecurityAlert(myDBHandler, sa.getGroupID(), sa.getStartTime(), sa.getSenderMemberID());
                    if (sameSA != null) {
                        return;
                    }

                    // An active alert from the same sender in the same group is refreshed in place
                    // rather than duplicated. The refresh is saved even when the sender is not a
                    // known member, but in that case no broadcast or notification follows.
                    relatedSA.setStartTime(sa.getStartTime());
                    relatedSA.setLatitude(sa.getLatitude());
                    relatedSA.setLongitude(sa.getLongitude());
                    relatedSA.setStatus(sa.getStatus());
                    SecurityAlertManager.updateSecurityAlert(myDBHandler, relatedSA);

                    if (gm == null) {
                        return;
                    }
                    sendBroadcast = true;
                } else {
                    // A new alert is stored only for a sender that is a known group member.
                    if (gm == null) {
                        return;
                    }
                    SecurityAlertManager.addSecurityAlert(myDBHandler, sa);
                    sendBroadcast = true;
                }
                if (sendBroadcast) {
                    Intent intent = new Intent();
                    // The broadcast carries no extras; receivers of this action must reload alerts
                    // from the database.
                    intent.setAction("maxim_base_filter");
                    intent.setPackage(this.getPackageName());
                    this.sendBroadcast(intent);
                }
                break;
            }
            case "panic_deactivate": {
                // Deactivation needs both an existing alert and a membership match on sender and
                // group; otherwise nothing changes.
                GroupMember gm = GroupMemberManager.findGroupMember(myDBHandler, sa.getSenderMemberID(), sa.getGroupID());
                SecurityAlert relatedSA = SecurityAlertManager.getRelatedSecurityAlert(myDBHandler, sa.getGroupID(), sa.getSenderMemberID());

                if (relatedSA == null || gm == null) {
                    return;
                }

                relatedSA.setLatitude(sa.getLatitude());
                relatedSA.setLongitude(sa.getLongitude());
                // Status 3 is written along with the final coordinates, and the updated row keeps
                // its original start time.
                relatedSA.setStatus(3);
                SecurityAlertManager.updateSecurityAlert(myDBHandler, relatedSA);
                break;
            }
            default:
                // Any other "type" value, including a missing one, ends here with no database
                // change and no notification.
                return;
        }

        // Notifications are raised only while MainActivity reports itself active, and only when
        // the payload had a non-empty "body".
        if (message.equals("") || !MainActivity.isActive()) {
            return;
        }
        LocalNotification.sendNotification(this, title, message);
    }

    /**
     * Handles group-topic messages that someone other than the current user triggered. Type "user"
     * refreshes a stored member's details when the incoming update is newer. Any other type clears
     * the profile's and group's update flags and broadcasts the change.
     */
    private void handleGroup(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show group data "+data.toString());
        // image stays null unless "user_profile_picture" is present, which lets the member-update
        // path tell "no picture sent" apart from any sent value.
        String image = null;
        String triggerByUserID = "";
        String messageGroupID = "";
        String type = "";
        String notificationUpdate = "";
        String message = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("group_id")) {
                messageGroupID = userResponseJson.toString();
                continue;
            }
            if (f.equals("message")) {
                message = userResponseJson.toString();
                continue;
            }
            if (f.equals("trigger_by_user_id")) {
                triggerByUserID = userResponseJson.toString();
                continue;
            }
            if (f.equals("type")) {
                type = userResponseJson.toString();
                continue;
            }
            if (f.equals("user_profile")) {
                notificationUpdate = userResponseJson.toString();
                continue;
            }
            if (f.equals("user_profile_picture")) {
                image = userResponseJson.toString();
            }
        }

        // Self-triggered messages are ignored. The comparison uses the profile's numeric getID(),
        // unlike handlePanic, which compares getUserID(). An empty trigger ID still passes this
        // check.
        if (triggerByUserID.equals("") || !triggerByUserID.equals(String.valueOf(ProfileManager.getProfile().getID()))) {
            if (type.equals("user")) {
                if (triggerByUserID.equals("")) {
                    return;
                }
                // The trigger ID must be numeric: Integer.parseInt throws NumberFormatException
                // otherwise, and that exception is not caught here.
                GroupMember gm = GroupMemberManager.findGroupMember(this.myDBHandler, Integer.parseInt(triggerByUserID));
                if (gm != null) {
                    // The "user_profile" value is a JSON string that StringToJson turns into a
                    // detached GroupMember used only as a source of new field values.
                    StringToJson userStringToJson = new StringToJson(notificationUpdate);
                    GroupMember tmp = userStringToJson.getUpdateGroupMember();

                    if (image != null) {
                        tmp.setProfileImage(image);
                    }

                    // A member without a stored update time always takes the incoming details
                    boolean noLocalUpdateTime = gm.getLastUpdateTime() == null || gm.getLastUpdateTime().equals("");

                    // The update is applied only when the incoming time is strictly later. For a
                    // stored time T, an incoming value equal to T or earlier than T returns here
                    // without any write.
                    if (!noLocalUpdateTime && (tmp.getLastUpdateTime().equals(gm.getLastUpdateTime()) || !DateBuilder.getCalendar(tmp.getLastUpdateTime()).getTime().after(DateBuilder.getCalendar(gm.getLastUpdateTime()).getTime()))) {
                        return;
                    }

                    // Every listed field is overwritten, including with empty or null values from
                    // the update, so a field left out of the JSON clears the stored one.
                    gm.setEmail(tmp.getEmail());
                    gm.setDisplayName(tmp.getDisplayName());
                    gm.setLastName(tmp.getLastName());
                    gm.setFirstName(tmp.getFirstName());
                    gm.setQrcode(tmp.getQrcode());
                    gm.setLastUpdateTime(tmp.getLastUpdateTime());
                    gm.setPhone(tmp.getPhone());
                    gm.setProfileImage(tmp.getProfileImage());
                    GroupMemberManager.updateGroupMemberDetail(myDBHandler, gm);

                    Intent intent = new Intent();
                    // The refreshed member travels as an extra so that receivers can update their
                    // views without querying the database.
                    intent.setAction("maxim_member_info_filter");
                    intent.setPackage(this.getPackageName());
                    intent.putExtra("member_info_extra", gm);
                    this.sendBroadcast(intent);

                    if (message.equals("")) {
                        return;
                    }
                    LocalNotification.sendNotification(this, message);
                }
            } else {
                // Any non-"user" type, including an empty one, lands here and marks the profile's
                // and group's pending updates as seen.
                Profile profile = ProfileManager.getProfile();
                Group tmp;

                profile.setNotificationUpdate(0);
                ProfileManager.updateProfileNotification(this.myDBHandler, profile);
                Intent intent = new Intent();
                intent.setAction("maxim_group_filter");
                intent.setPackage(this.getPackageName());
                intent.putExtra("profile_notification_extra", profile);
                // The payload's group ID is tried first as the short ID and then as the long ID.
                // The extra carries the payload string in the first case and the stored group's
                // getID() in the second.
                tmp = GroupManager.getGroupByID(this.myDBHandler, messageGroupID);
                if (tmp != null) {
                    tmp.setUpdate(0);
                    GroupManager.updateGroup(this.myDBHandler, tmp);
                    intent.putExtra("group_id_extra", messageGroupID);
                } else {
                    tmp = GroupManager.getGroupByLongID(this.myDBHandler, messageGroupID);
                    if (tmp != null) {
                        tmp.setUpdate(0);
                        GroupManager.updateGroup(this.myDBHandler, tmp);
                        intent.putExtra("group_id_extra", tmp.getID());
                    }
                }
                // The broadcast goes out even when neither lookup finds the group; the intent then
                // has the profile extra but no "group_id_extra".
                this.sendBroadcast(intent);
                if (message.equals("")) {
                    return;
                }
                LocalNotification.sendNotification(this, message);
            }
        }
    }

    /**
     * Static, so it works only through the Context passed in and never touches the instance's
     * myDBHandler. The whole parse and broadcast is wrapped in a catch-all, so a bad number or a
     * missing profile only produces a log line.
     */
    public static void handleGroupInvite(Context context, Map data) {
        LogManager.ShowLog("bc207_fcm ", "show group invite data "+data.toString());

        String topic = "";
        GroupInvitation groupInvitation = new GroupInvitation();
        try{
            for (Object f : data.keySet()) {
                Object userResponseJson = data.get(f);
                if (userResponseJson == null) {
                    return;
                }
                if (f.equals("group_id")) {
                    groupInvitation.setGroupID(userResponseJson.toString());
                    continue;
                }
                if (f.equals("message")) {
                    groupInvitation.setMessage(userResponseJson.toString());
                    continue;
                }
                if (f.equals("inviter_user_id")) {
                    groupInvitation.setInviterUserID(userResponseJson.toString());
                    continue;
                }
                if (f.equals("inviter")) {
                    groupInvitation.setName(userResponseJson.toString());
                    continue;
                }
                // "image" and "groupimage" both set the same field, so when both keys are present,
                // whichever comes later in the map's iteration order wins.
                if (f.equals("image")) {
                    groupInvitation.setImage(userResponseJson.toString());
                    continue;
                }
                if (f.equals("groupimage")) {
                    groupInvitation.setImage(userResponseJson.toString());
                    continue;
                }
                if (f.equals("id")) {
                    // "id" and "group_type_id" must be integers; a non-numeric value throws, which
                    // lands in the catch block and suppresses the broadcast.
                    groupInvitation.setID(Integer.valueOf(userResponseJson.toString()));
                    continue;
                }
                if (f.equals("invitation_id")) {
                    groupInvitation.setActionID(userResponseJson.toString());
                    continue;
                }
                if (f.equals("created_at")) {
                    groupInvitation.setCreatedAt(userResponseJson.toString());
                    continue;
                }
                if (f.equals("topic")) {
                    topic = userResponseJson.toString();
                    continue;
                }
                if (f.equals("group_type_id")) {
                    groupInvitation.setType(Integer.valueOf(userResponseJson.toString()));
                }
            }

            // The invitation is broadcast only when its topic contains the current user's ID;
            // nothing is stored in the database here.
            if(topic.contains(ProfileManager.getProfile().getUserID()))
            {
                Intent intent = new Intent();
                intent.setAction("maxim_group_invitation_filter");
                intent.setPackage(context.getPackageName());
                intent.putExtra("group_invitation_extra", groupInvitation);
                context.sendBroadcast(intent);
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_fcm ","error on group invitation fcm");
        }

    }

    /**
     * Handles messages on user topics: visitor check-in and check-out relays, a login from another
     * device, and a wake request for SIP re-registration. Unknown types are ignored.
     */
    private void handleUser(Map data, String topic) {
        LogManager.ShowLog("bc207_fcm ", "show user data "+data.toString());
        // A message on another user's topic is dropped before the payload is parsed.
        if (!topic.contains("user_" + ProfileManager.getProfile().getUserID())) {
            return;
        }
        String type = "";
        String deviceID = "";
        String messageText = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("type")) {
                type = userResponseJson.toString();
                continue;
            }
            if (f.equals("device_id")) {
                deviceID = userResponseJson.toString();
                continue;
            }
            if (f.equals("body")) {
                messageText = userResponseJson.toString();
            }
        }

        switch (type) {
            case "vms_checkin": {
                Intent intent = new Intent();
                intent.setAction("maxim_vms_checkin_filter");
                intent.setPackage(this.getPackageName());
                // Check-in and check-out send the raw "body" text under the same extra key and
                // differ only in their action.
                intent.putExtra("visitor_checkinout_extra", messageText);
                this.sendBroadcast(intent);
                break;
            }
            case "vms_checkout": {
                Intent intent = new Intent();
                intent.setAction("maxim_vms_checkout_filter");
                intent.setPackage(this.getPackageName());
                intent.putExtra("visitor_checkinout_extra", messageText);
                this.sendBroadcast(intent);
                break;
            }
            case "user_login": {
                // A login reported with a device ID other than this device's stored IMEI forces a
                // logout. The flag is persisted before the broadcast so the logout still applies
                // if no receiver is registered.
                if (!PreferenceManager.getDeviceIMEI(this).equals(deviceID)) {
                    LocalNotification.sendNotification(this, messageText);
                    PreferenceManager.setForceLogoutPreference(this, true);
                    Intent intent = new Intent();
                    intent.setAction("maxim_force_logout_filter");
                    intent.setPackage(this.getPackageName());
                    this.sendBroadcast(intent);
                }
                break;
            }
            case "wake": {
                // A wake message only triggers a SIP re-registration check; no other payload field
                // is used.
                SipIntercomManager.sipRegistrationChecker(this.getApplicationContext(), "register_type_reregister");
                break;
            }
        }
    }

    /**
     * Relays a temporary group transfer to the app as a GroupTransferStatus plus its message text
     * and type. Unlike the permanent transfer path, there is no topic check and nothing is written
     * to the database.
     */
    private void handleTempTransfer(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show temporary transfer data "+data.toString());
        GroupTransferStatus gts = new GroupTransferStatus();
        String messageText = "";
        String type = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("group_temporary_transfer_id")) {
                gts.setID(userResponseJson.toString());
                continue;
            }
            if (f.equals("group_id")) {
                gts.setGroupID(userResponseJson.toString());
                continue;
            }
            if (f.equals("groupname")) {
                gts.setGroupName(userResponseJson.toString());
                continue;
            }
            if (f.equals("body")) {
                messageText = userResponseJson.toString();
                continue;
            }
            if (f.equals("type")) {
                type = userResponseJson.toString();
            }
        }

        Intent intent = new Intent();
        intent.setAction("maxim_temporary_transfer_filter");
        intent.setPackage(this.getPackageName());
        intent.putExtra("group_transferstatus_extra", gts);
        intent.putExtra("group_transfermessage_extra", messageText);
        intent.putExtra("group_transfertype_extra", type);
        this.sendBroadcast(intent);
    }

    /**
     * Relays a permanent group transfer only when the payload's "topic" contains the current
     * user's ID; no message text is forwarded.
     */
    private void handlePermTransfer(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show permanent transfer data "+data.toString());
        GroupTransferStatus gts = new GroupTransferStatus();
        String topic = "";
        String type = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("group_permanent_transfer_id")) {
                gts.setID(userResponseJson.toString());
                continue;
            }
            if (f.equals("group_id")) {
                gts.setGroupID(userResponseJson.toString());
                continue;
            }
            if (f.equals("groupname")) {
                gts.setGroupName(userResponseJson.toString());
                continue;
            }
            if (f.equals("topic")) {
                topic = userResponseJson.toString();
                continue;
            }
            if (f.equals("type")) {
                type = userResponseJson.toString();
            }
        }

        // The topic check comes after parsing because the topic arrives inside the payload rather
        // than from the sender field.
        if (!topic.contains(ProfileManager.getProfile().getUserID())) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("maxim_permanent_transfer_filter");
        intent.setPackage(this.getPackageName());
        intent.putExtra("group_transferstatus_extra", gts);
        intent.putExtra("group_transfertype_extra", type);
        this.sendBroadcast(intent);
    }

    /**
     * Looks up the alarm's group by its long ID only; an unknown group produces no broadcast, and
     * a known one is sent whole as an extra.
     */
    private void handleAlarm(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show alarm data "+data.toString());
        String messageGroupID = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("group_id")) {
                messageGroupID = userResponseJson.toString();
            }
        }
        // Relies on the myDBHandler that onMessageReceived set for this message.
        Group tmp = GroupManager.getGroupByLongID(this.myDBHandler, messageGroupID);
        if (tmp != null) {
            Intent intent = new Intent();
            intent.setAction("maxim_alarm_filter");
            intent.setPackage(this.getPackageName());
            intent.putExtra("alarm_group_extra", tmp);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Fallback for topics matching no known prefix. It performs only the login-conflict check,
     * with no topic filtering and, unlike the two-argument overload, no local notification.
     */
    private void handleUser(Map data) {
        LogManager.ShowLog("bc207_fcm ", "show user data "+data.toString());
        String type = "";
        String deviceID = "";
        for (Object f : data.keySet()) {
            Object userResponseJson = data.get(f);
            if (userResponseJson == null) {
                return;
            }
            if (f.equals("type")) {
                type = userResponseJson.toString();
                continue;
            }
            if (f.equals("device_id")) {
                deviceID = userResponseJson.toString();
            }
        }
        // A payload without "device_id" leaves deviceID empty, so a "user_login" message compares
        // the stored IMEI against that empty string.
        if (type.equals("user_login") && !PreferenceManager.getDeviceIMEI(this).equals(deviceID)) {
            PreferenceManager.setForceLogoutPreference(this, true);
            Intent intent = new Intent();
            intent.setAction("maxim_force_logout_filter");
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
        }
    }
}
