/*
 * Stores app settings and session state in two Android SharedPreferences files through static
 * getters and setters. Each accessor for a stored key first points the single static
 * sharedPreferences handle at one file: GENERAL_PREF for auto start, server domain, MQTT broker
 * and network probe, and MY_PREF for everything else. It then calls the private typed helpers that
 * read or write one key. Because that handle is shared between both files, every accessor must
 * reload it rather than trust what an earlier call left there. reset() clears only MY_PREF and
 * leaves the handle null until the next load.
 */
package com.nornerel.maxim.manager.nornerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class PreferenceManager {

    /**
     * Name of the session file that reset() clears; all keys except the four general ones are kept
     * here.
     */
    private final static String MY_PREF = "MyPrefs";
    /**
     * Handle to whichever file was loaded last; it is null before any load and after reset(), and
     * while it is null the update helpers drop writes instead of failing.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Holds the fixed marker "loggedin" once set; getLoginPreference counts any non-empty value
     * here as logged in.
     */
    private final static String LOGIN_PREF = "login";
    private final static String LOGIN_BILLING_PREF = "login_billing";
    private final static String AUTOSTART_PREF = "autostartmanage";
    private final static String TEMPORARYPASSWORD_PREF = "temppassword";
    private final static String LOGINFIRSTTIME_PREF = "loginfirsttime";
    private final static String SERVERDOMAIN_PREF = "serverdomain";
    /**
     * The billing domain is kept in MY_PREF, unlike SERVERDOMAIN_PREF, so reset() removes it and
     * its getter falls back to the built-in default.
     */
    private final static String SERVERDOMAIN_BILLING_PREF = "billingserverdomain";
    private final static String MQTTBROKER_PREF = "mqttbroker";
    private final static String NETWORKPROBE_PREF = "networkprobe";
    private final static String NEXTHUB_PROJECT_ID = "nexthubprojectid";
    private final static String NEXTHUB_PROJECT_KEY = "nexthubprojectkey";
    private final static String NEXTHUB_UNIT_ID = "nexthubunitid";
    private final static String FORCELOGOUT_PREF = "forcelogout";
    /**
     * String key for the last FCM id, separate from the int stored under FCM_PREFERENCE.
     */
    private final static String FCM_PREF = "fcmlastid";
    private final static String NOTIFICATION_PREF = "notificationunreadamount";
    /**
     * Only a prefix: the real key is this plus "_" and a username, so each user keeps a separate
     * noticeboard id.
     */
    private final static String NOTICEBOARD_PREF = "noticeboardid";
    private final static String GROUP_PREF = "grouptoken";
    /**
     * Also a prefix that gets "_" and a username appended, giving one value per user.
     */
    private final static String CTR_PREF = "ctr";
    private final static String TEMPORARYPIN_PREF = "temporarypin";
    private final static String LASTLOCATION_PREF = "lastlocation";
    private final static String LOGINASGUEST_PREF = "loginasguest";
    private final static String TRIAL_PREF = "trial";
    private final static String TRIALID_PREF = "trialid";
    private final static String PHONEVERIFICATION_PREF = "phoneverification";
    private final static String VERIFY_CHANCE_PREF = "verifychance";
    /**
     * Different from FCM_PREF: this key holds an int version read and written through the integer
     * helpers.
     */
    private final static String FCM_PREFERENCE = "fcm";
    /**
     * Second file, read before login as well; reset() never clears it, so values here outlast it.
     */
    private final static String GENERAL_PREF = "BeforeLoginPrefs";

    /**
     * Points the shared handle at MY_PREF; MODE_PRIVATE keeps the file readable by this app alone.
     */
    private static void loadPreference(Context context){
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Points the shared handle at GENERAL_PREF; an accessor for one of the four general keys that
     * skipped this would read or write MY_PREF instead.
     */
    private static void loadGeneralPreference(Context context){
        sharedPreferences = context.getSharedPreferences(GENERAL_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Reads whichever file was loaded last, so a load method must run just before it; the given
     * default comes back when the key is absent.
     */
    private static String getStringPreference(String key, String defaultValue){
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Has no caller-supplied default: an absent key reads as 0, so a never-set trial id or verify
     * chance looks the same as a stored 0.
     */
    private static int getIntegerPreference(String key){
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * straight after sees the new value; with a null handle the write is dropped and only logged.
     */
    private static void updateStringPreferences(String key, String value){
        if(sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
            LogManager.ShowLog("bc207_preference ", "put preference success " + key);
        }else{
            LogManager.ShowLog("bc207_preference ", "put preference fail " + key);
        }
    }

    /**
     * Same pattern as the string writer but for ints, logging the value along with the key.
     */
    private static void updateIntegerPreference(String key, int value){
        if(sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
            LogManager.ShowLog("bc207_preference ", "update integer preference success " + key + " ," + value);
        }else{
            LogManager.ShowLog("bc207_preference ", "update integer preference fail " + key + " ," + value);
        }
    }

    /**
     * Like the other readers, it depends on a load call just before it.
     */
    private static boolean getBooleanPreference(String key, boolean defaultValue){
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Unlike the string and int writers, a write dropped for a null handle leaves no log entry.
     */
    private static void updateBooleanPreferences(String key, boolean value){
        if(sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Wipes every key in MY_PREF, including login state, the billing domain, NextHub values, pins
     * and the per-user noticeboard and ctr ids, then nulls the handle; GENERAL_PREF keeps its
     * values.
     */
    public static void reset(Context context){
        LogManager.ShowLog("bc207_preference ", "reset pref");
        // Loading first makes the clear hit MY_PREF even if the handle last pointed at
        // GENERAL_PREF.
        loadPreference(context);
        if(sharedPreferences != null){
            sharedPreferences.edit().clear().apply();
        }
        // After this, any helper write made before the next load is dropped; the accessors are
        // unaffected because each one loads a file first.
        sharedPreferences = null;
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string and reads no preference file.
     */
    public static String getDeviceIMEI(Context context){
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty id is replaced by a fixed fallback string, so callers always get a
        // non-empty value.
        if (deviceId == null || deviceId.equals("")) {
            deviceId = "11111111111111111111";
        }
        return deviceId;
    }

    /**
     * Reads from GENERAL_PREF, not MY_PREF, so it outlives reset(), as the server, MQTT broker and
     * network probe settings do.
     */
    public static boolean getAutoStartPreference(Context context){
        loadGeneralPreference(context);
        boolean autostart = getBooleanPreference(AUTOSTART_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get auto start preference " + autostart);
        return autostart;
    }

    /**
     * Writes to GENERAL_PREF, the same file the getter reads, so the flag survives reset().
     */
    public static void setAutoStartPreference(Context context, boolean value){
        loadGeneralPreference(context);
        updateBooleanPreferences(AUTOSTART_PREF, value);
        LogManager.ShowLog("bc207_preference ", "set auto start preference " + value);
    }

    /**
     * Returns "" when unset or after reset(); unlike most getters here, the log line leaves the
     * value out.
     */
    public static String getTemporaryPasswordPreference(Context context){
        loadPreference(context);
        String temppassword = getStringPreference(TEMPORARYPASSWORD_PREF, "");
        LogManager.ShowLog("bc207_preference ", "get temporary password preference");
        return temppassword;
    }

    /**
     * Also kept out of the log; stored in MY_PREF, so reset() removes it.
     */
    public static void setTemporaryPasswordPreference(Context context, String password){
        loadPreference(context);
        updateStringPreferences(TEMPORARYPASSWORD_PREF, password);
        LogManager.ShowLog("bc207_preference ", "set temporary password preference");
    }

    /**
     * Defaults to false when never set or after reset().
     */
    public static boolean getFirstTimeLoginPreference(Context context){
        loadPreference(context);
        boolean loginfirsttime = getBooleanPreference(LOGINFIRSTTIME_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get first time login preference " + loginfirsttime);
        return loginfirsttime;
    }

    public static void setFirstTimeLoginPreference(Context context, boolean value){
        loadPreference(context);
        updateBooleanPreferences(LOGINFIRSTTIME_PREF, value);
        LogManager.ShowLog("bc207_preference ", "set first time login preference " + value);
    }

    /**
     * Only presence matters: the "" default and a cleared file both give false, and any stored
     * text gives true.
     */
    public static boolean getLoginPreference(Context context){
        loadPreference(context);
        String value = getStringPreference(LOGIN_PREF, "");
        if(value.equals("")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Always stores the same marker; within this class only reset() removes it again.
     */
    public static void setLoginPreference(Context context){
        loadPreference(context);
        updateStringPreferences(LOGIN_PREF, "loggedin");
    }

    /**
     * Returns the stored string, or "" when unset.
     */
    public static String getLoginBillingPreference(Context context){
        loadPreference(context);
        return getStringPreference(LOGIN_BILLING_PREF, "");
    }

    public static void setLoginBillingPreference(Context context, String value){
        loadPreference(context);
        updateStringPreferences(LOGIN_BILLING_PREF, value);
    }

    /**
     * Each of the three NextHub values returns "" when unset and is cleared by reset().
     */
    public static String getNextHubProjectIdPreference(Context context){
        loadPreference(context);
        return getStringPreference(NEXTHUB_PROJECT_ID, "");
    }

    public static void setNextHubProjectIdPreference(Context context, String value){
        loadPreference(context);
        updateStringPreferences(NEXTHUB_PROJECT_ID, value);
    }

    public static String getNextHubProjectKeyPreference(Context context){
        loadPreference(context);
        return getStringPreference(NEXTHUB_PROJECT_KEY, "");
    }

    public static void setNextHubProjectKeyPreference(Context context, String value){
        loadPreference(context);
        updateStringPreferences(NEXTHUB_PROJECT_KEY, value);
    }

    public static String getNextHubUnitIdPreference(Context context){
        loadPreference(context);
        return getStringPreference(NEXTHUB_UNIT_ID, "");
    }

    public static void setNextHubUnitIdPreference(Context context, String value){
        loadPreference(context);
        updateStringPreferences(NEXTHUB_UNIT_ID, value);
    }

    /**
     * False by default, so a fresh or reset file never signals a forced logout.
     */
    public static boolean getForceLogoutPreference(Context context){
        loadPreference(context);
        boolean isLogout = getBooleanPreference(FORCELOGOUT_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get force logout preference " + String.valueOf(isLogout));
        return isLogout;
    }

    public static void setForceLogoutPreference(Context context, boolean isLogout){
        loadPreference(context);
        updateBooleanPreferences(FORCELOGOUT_PREF, isLogout);
        LogManager.ShowLog("bc207_preference ", "set force logout preference " + String.valueOf(isLogout));
    }

    /**
     * Defaults to the string "0" rather than "" when no id has been stored.
     */
    public static String getLatestFcmIDPreference(Context context){
        loadPreference(context);
        String fcm = getStringPreference(FCM_PREF, "0");
        LogManager.ShowLog("bc207_preference ", "get fcm preference " + fcm);
        return fcm;
    }

    public static void setLatestFcmIDPreference(Context context, String id){
        loadPreference(context);
        updateStringPreferences(FCM_PREF, id);
        LogManager.ShowLog("bc207_preference ", "set fcm preference " + id);
    }

    /**
     * The unread amount is kept as a string and defaults to "0".
     */
    public static String getLatestNotificationUnreadPreference(Context context){
        loadPreference(context);
        String notifunreadamount = getStringPreference(NOTIFICATION_PREF, "0");
        LogManager.ShowLog("bc207_preference ", "get notification preference " + notifunreadamount);
        return notifunreadamount;
    }

    public static void setLatestNotificationUnreadPreference(Context context, String unreadamount){
        loadPreference(context);
        updateStringPreferences(NOTIFICATION_PREF, unreadamount);
        LogManager.ShowLog("bc207_preference ", "set notification preference " + unreadamount);
    }

    /**
     * Key is NOTICEBOARD_PREF, "_" and the username, so user "u1" reads noticeboardid_u1; when
     * that user has no entry, the caller's defaultId is returned.
     */
    public static String getLatestNoticeboardIDPreference(Context context, String username, String defaultId){
        loadPreference(context);
        String group = getStringPreference(NOTICEBOARD_PREF + "_" + username, defaultId);
        LogManager.ShowLog("bc207_preference ", "get noticeboard preference " + username + "_" + group);
        return group;
    }

    /**
     * Writes under the same per-user key the getter reads, so both calls need the same username to
     * meet.
     */
    public static void setLatestNoticeboardIDPreference(Context context, String username, String group){
        loadPreference(context);
        updateStringPreferences(NOTICEBOARD_PREF + "_" + username, group);
        LogManager.ShowLog("bc207_preference ", "set noticeboard preference " + username + "_" + group);
    }

    /**
     * One key shared by everyone, with no username suffix; returns "" when unset.
     */
    public static String getGroupSelectedHistory(Context context){
        loadPreference(context);
        return getStringPreference(GROUP_PREF, "");
    }

    public static void setGroupSelectedHistory(Context context, String username){
        loadPreference(context);
        updateStringPreferences(GROUP_PREF, username);
    }

    /**
     * Per-user key CTR_PREF, "_" and the username, for example ctr_u1; returns "" when that user
     * has no value.
     */
    public static String getCtrPreference(Context context, String username){
        loadPreference(context);
        String ctr = getStringPreference(CTR_PREF + "_" + username, "");
        LogManager.ShowLog("bc207_preference ", "get ctr preference " + username + "_" + ctr);
        return ctr;
    }

    public static void setCtrPreference(Context context, String username, String ctr){
        loadPreference(context);
        updateStringPreferences(CTR_PREF + "_" + username, ctr);
        LogManager.ShowLog("bc207_preference ", "set ctr preference " + username + "_" + ctr);
    }

    /**
     * Returns "" when unset; like the password getter, its log line leaves the value out.
     */
    public static String getTemporaryPinPreference(Context context){
        loadPreference(context);
        String temppin = getStringPreference(TEMPORARYPIN_PREF, "");
        LogManager.ShowLog("bc207_preference ", "get temporary pin preference");
        return temppin;
    }

    public static void setTemporaryPinPreference(Context context, String pin){
        loadPreference(context);
        updateStringPreferences(TEMPORARYPIN_PREF, pin);
        LogManager.ShowLog("bc207_preference ", "set temporary pin preference");
    }

    /**
     * Returns the stored "lat,lng" text, or "0,0" when none was saved.
     */
    public static String getLastLocationPreference(Context context){
        loadPreference(context);
        String location = getStringPreference(LASTLOCATION_PREF, "0,0");
        LogManager.ShowLog("bc207_preference ", "get last location preference " + location);
        return location;
    }

    /**
     * Joins the two strings with a comma, so lat "1.5" and lng "2.5" are stored as "1.5,2.5";
     * neither part is checked.
     */
    public static void setLastLocationPreference(Context context, String lat, String lng){
        loadPreference(context);
        updateStringPreferences(LASTLOCATION_PREF, lat + "," + lng);
        LogManager.ShowLog("bc207_preference ", "set last location preference " + lat + "_" + lng);
    }

    /**
     * Defaults to false, so an unset or reset file reads as not a guest.
     */
    public static boolean getLoginAsGuestPreference(Context context){
        loadPreference(context);
        boolean isguest = getBooleanPreference(LOGINASGUEST_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get login as guest preference " + isguest);
        return isguest;
    }

    public static void setLoginAsGuestPreference(Context context, boolean isguest){
        loadPreference(context);
        updateBooleanPreferences(LOGINASGUEST_PREF, isguest);
        LogManager.ShowLog("bc207_preference ", "set login as guest preference " + isguest);
    }

    /**
     * Defaults to false after reset() or when never set.
     */
    public static boolean getTrialPreference(Context context){
        loadPreference(context);
        boolean istrial = getBooleanPreference(TRIAL_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get trial preference " + istrial);
        return istrial;
    }

    public static void setTrialPreference(Context context, boolean istrial){
        loadPreference(context);
        updateBooleanPreferences(TRIAL_PREF, istrial);
        LogManager.ShowLog("bc207_preference ", "set trial preference " + istrial);
    }

    /**
     * Returns 0 when unset, because the integer reader has no caller default.
     */
    public static int getTrialIDPreference(Context context){
        loadPreference(context);
        int trialid = getIntegerPreference(TRIALID_PREF);
        LogManager.ShowLog("bc207_preference ", "get trial id preference " + trialid);
        return trialid;
    }

    public static void setTrialIDPreference(Context context, int trialid){
        loadPreference(context);
        updateIntegerPreference(TRIALID_PREF, trialid);
        LogManager.ShowLog("bc207_preference ", "set trial id preference " + trialid);
    }

    public static String getServerDomainPreference(Context context){
        loadGeneralPreference(context);
        // Until a domain is stored, the built-in default URL is returned. It is kept in
        // GENERAL_PREF, so reset() at login leaves it in place.
        String serverdomain = getStringPreference(SERVERDOMAIN_PREF, "https://app.example/api");
        LogManager.ShowLog("bc207_preference ", "get server domain preference " + serverdomain);
        return serverdomain;
    }

    /**
     * Loads GENERAL_PREF like the getter, so both use the same file.
     */
    public static void setServerDomainPreference(Context context, String serverdomain){
        loadGeneralPreference(context);
        updateStringPreferences(SERVERDOMAIN_PREF, serverdomain);
        LogManager.ShowLog("bc207_preference ", "set server domain preference " + serverdomain);
    }

    /**
     * Reads MY_PREF, so unlike the main server domain this value is wiped by reset() and the
     * built-in billing default comes back.
     */
    public static String getBillingServerDomainPreference(Context context){
        loadPreference(context);
        String neweserverdomain = getStringPreference(SERVERDOMAIN_BILLING_PREF, "https://billing.example/api/v1");
        LogManager.ShowLog("bc207_preference ", "get billing server domain preference " + neweserverdomain);
        return neweserverdomain;
    }

    /**
     * Must stay in MY_PREF to match its getter; writing it to the general file would leave the
     * getter on its default.
     */
    public static void setBillingServerDomainPreference(Context context, String neweserverdomain){
        loadPreference(context);
        updateStringPreferences(SERVERDOMAIN_BILLING_PREF, neweserverdomain);
        LogManager.ShowLog("bc207_preference ", "set billing server domain preference " + neweserverdomain);
    }

    public static String getMqttBrokerPreference(Context context){
        loadGeneralPreference(context);
        // The lobby notify broker, as a Paho server uri, with its own default.
        String mqttbroker = getStringPreference(MQTTBROKER_PREF, "tcp://mqtt.example:1883");
        LogManager.ShowLog("bc207_preference ", "get mqtt broker preference " + mqttbroker);
        return mqttbroker;
    }

    /**
     * Written to GENERAL_PREF, matching the getter, so a changed broker outlasts reset().
     */
    public static void setMqttBrokerPreference(Context context, String mqttbroker){
        loadGeneralPreference(context);
        updateStringPreferences(MQTTBROKER_PREF, mqttbroker);
        LogManager.ShowLog("bc207_preference ", "set mqtt broker preference " + mqttbroker);
    }

    public static String getNetworkProbePreference(Context context){
        loadGeneralPreference(context);
        // The host:port the SIP registration keeper connects to before registering.
        String networkprobe = getStringPreference(NETWORKPROBE_PREF, "8.8.8.8:53");
        LogManager.ShowLog("bc207_preference ", "get network probe preference " + networkprobe);
        return networkprobe;
    }

    /**
     * Stored as one string in GENERAL_PREF; it is not parsed or checked here.
     */
    public static void setNetworkProbePreference(Context context, String networkprobe){
        loadGeneralPreference(context);
        updateStringPreferences(NETWORKPROBE_PREF, networkprobe);
        LogManager.ShowLog("bc207_preference ", "set network probe preference " + networkprobe);
    }

    /**
     * Defaults to false, so a reset file reads as unverified.
     */
    public static boolean getPhoneVerificationPreference(Context context){
        loadPreference(context);
        boolean isverified = getBooleanPreference(PHONEVERIFICATION_PREF, false);
        LogManager.ShowLog("bc207_preference ", "get phone verification preference " + isverified);
        return isverified;
    }

    public static void setPhoneVerificationPreference(Context context, boolean isverified){
        loadPreference(context);
        updateBooleanPreferences(PHONEVERIFICATION_PREF, isverified);
        LogManager.ShowLog("bc207_preference ", "set phone verification preference " + isverified);
    }

    /**
     * Returns 0 when unset or after reset(); this class only stores whatever count a caller passes
     * to the setter.
     */
    public static int getVerifyChancePreference(Context context){
        loadPreference(context);
        int verifychance = getIntegerPreference(VERIFY_CHANCE_PREF);
        LogManager.ShowLog("bc207_preference ", "get verify chance preference " + verifychance);
        return verifychance;
    }

    public static void setVerifyChancePreference(Context context, int verifychance){
        loadPreference(context);
        updateIntegerPreference(VERIFY_CHANCE_PREF, verifychance);
        LogManager.ShowLog("bc207_preference ", "set verify chance preference " + verifychance);
    }

    /**
     * Stores an int under the "fcm" key, separate from the string id kept under FCM_PREF.
     */
    public static void setFcmVersionPreference(Context context, int value) {
        loadPreference(context);
        updateIntegerPreference(FCM_PREFERENCE, value);
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public static int getFcmVersionPreference(Context context) {
        loadPreference(context);
        return getIntegerPreference(FCM_PREFERENCE);
    }
}
