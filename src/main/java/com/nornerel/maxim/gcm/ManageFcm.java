/*
 * Manages Firebase Cloud Messaging topic subscriptions. Each topic name is a prefix with an ID
 * appended: a group ID for "group"-type entries and the user ID for "personal"-type entries.
 * initialize and deInitialize walk the same combinations, so the second undoes the first for the
 * same inputs, and the single-group methods do the same for one group. onUpgrade re-runs
 * initialize when the stored FCM version is below FCM_VERSION and a profile exists. Two helpers
 * replace the instance ID and check Google Play Services, and the Play Services check reports its
 * outcome by broadcast.
 */
package com.nornerel.maxim.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FcmTopic;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.FcmTopicManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;

public class ManageFcm
{
    /**
     * Raising this value makes the next onUpgrade call resubscribe any user whose stored version
     * is lower.
     */
    public static final int FCM_VERSION = 1;

    public static void onUpgrade(Context context, MyDBHandler myDBHandler)
    {
         // With no profile, nothing is subscribed, but the version is still stored below, so later
         // calls skip this block.
         if(PreferenceManager.getFcmVersionPreference(context)< FCM_VERSION && ProfileManager.getProfile()!=null)
        {
            initialize(ProfileManager.getProfile().getUserID(), GroupManager.getActiveGroups(), FcmTopicManager.getFcmTopic(myDBHandler));
        }

        PreferenceManager.setFcmVersionPreference(context,FCM_VERSION);
    }

    /**
     * The subscription completes asynchronously, and the Task it returns is not awaited.
     */
    private synchronized static void  subscribeTopic(String topic)
    {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    private static void unsubscribeTopic(String topic)
    {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Subscribes groups × "group"-type topics, then the personal topics. For example, a prefix
     * "g_" and group 42 give "g_42", so two groups and three group prefixes make six topics.
     */
    public static void initialize(String userID,ArrayList<Group> arrayList,ArrayList<FcmTopic> fcmTopics)
    {
        for (Group g : arrayList)
        {
            for(FcmTopic topic:fcmTopics)
            {
                // A topic whose type is null throws NullPointerException here.
                if(topic.getType().equals("group"))
                {
                    LogManager.ShowLog("bc207_fcm ","subscribe "+ topic.getTopic()+ g.getGroupID());
                    subscribeTopic(topic.getTopic()+g.getGroupID());
                }
            }
        }
        for(FcmTopic topic:fcmTopics) {
            // Personal entries whose prefix is exactly "grp_follow_" are skipped here and in
            // deInitialize, so they never get a user-ID topic.
            if (topic.getType().equals("personal")&& !topic.getTopic().equals("grp_follow_")) {
                LogManager.ShowLog("bc207_fcm ","subscribe "+ topic.getTopic()+ userID);
                subscribeTopic(topic.getTopic() + userID);
            }
        }
    }

    /**
     * Uses the same filters and name building as initialize, so it removes exactly the topics
     * initialize added for the same lists and user ID.
     */
    public static void deInitialize(String userID,ArrayList<Group> arrayList,ArrayList<FcmTopic> fcmTopics)
    {
        for (Group g : arrayList)
        {
            for(FcmTopic topic:fcmTopics)
            {
                if(topic.getType().equals("group"))
                {
                    LogManager.ShowLog("bc207_fcm ","unsubscribe "+ topic.getTopic()+ g.getGroupID());
                    unsubscribeTopic(topic.getTopic()+g.getGroupID());
                }
            }
        }
        for(FcmTopic topic:fcmTopics) {
            if (topic.getType().equals("personal")&& !topic.getTopic().equals("grp_follow_")) {
                LogManager.ShowLog("bc207_fcm ","unsubscribe "+ topic.getTopic()+ userID);
                unsubscribeTopic(topic.getTopic() + userID);
            }
        }
    }

    /**
     * Only this group's topics are removed; personal topics stay subscribed.
     */
    public static void unsubscribeGroupTopic(Group g, ArrayList<FcmTopic> fcmTopics)
    {
        for(FcmTopic topic:fcmTopics)
        {
            if(topic.getType().equals("group"))
            {
                LogManager.ShowLog("bc207_fcm ","unsubscribe "+ topic.getTopic()+ g.getGroupID());
                unsubscribeTopic(topic.getTopic()+g.getGroupID());
            }
        }

    }

    /**
     * Adds one topic per "group"-type entry for this group alone, for example after a group joins
     * the active list.
     */
    public static void subscribeGroupTopic(Group g,ArrayList<FcmTopic> fcmTopics)
    {
        for(FcmTopic topic:fcmTopics)
        {
            if(topic.getType().equals("group"))
            {
                LogManager.ShowLog("bc207_fcm ","subscribe "+ topic.getTopic()+ g.getGroupID());
                subscribeTopic(topic.getTopic()+g.getGroupID());
            }
        }
    }

    /**
     * deleteInstanceId is a blocking call that can throw IOException, so this must run off the
     * main thread. If it throws, getInstanceId is skipped and the old ID may remain. getInstanceId
     * then starts asynchronous creation of a new ID and token.
     */
    public static void refreshToken()
    {
        LogManager.ShowLog("bc207_fcm ", "refreshing token ");
        try
        {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getInstanceId();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receivers of the "maxim_account_filter" broadcast get account_login_extra true only when
     * Play Services reports SUCCESS.
     */
    public static void checkPlayServices(Activity activity){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        Intent intent=new Intent();
        intent.setAction("maxim_account_filter");
        if (result!=ConnectionResult.SUCCESS) {
            // Resolvable errors show the Google dialog with request code 10000, which the activity
            // receives in onActivityResult. Other errors show a generic unsupported-device dialog.
            if(googleAPI.isUserResolvableError(result))
                googleAPI.getErrorDialog(activity, result,10000).show();
            else
                AlertDialogBuilder.GeneralInfoDialog(activity,activity.getString(R.string.general_error_title),activity.getString(R.string.general_unsupportedDevice_message));
            // The false broadcast goes out at once, before the user acts on any dialog.
            intent.putExtra("account_login_extra",false);
            activity.sendBroadcast(intent);
        }
        else{
            intent.putExtra("account_login_extra",true);
            activity.sendBroadcast(intent);
        }
    }

}
