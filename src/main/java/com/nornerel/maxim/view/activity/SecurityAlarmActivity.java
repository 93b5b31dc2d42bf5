/*
 * Shows a full-screen security alert for a triggered alarm and lets the user disarm it. The group
 * alarm and triggered alarm arrive as intent extras, which decide whether the siren and the
 * trigger receiver start. The alarm's group type then picks the disarm route: a RequestApi call
 * for D4U and SUPA8, or a background SmartHomeFacade call for every other type. A successful
 * disarm ends the screen with RESULT_OK. Broadcasts on "maxim_alarm_trigger_filter" re-read the
 * group's stored alarms and close the screen once none is still triggered. The static isActive
 * flag lets other code see whether an instance is currently between onStart and onDestroy.
 */
package com.nornerel.maxim.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.smarthome.AlarmManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.view.fragment.home.AlarmIntrusion.SecurityAlertAlarmFragment;

import java.util.List;
import java.util.Objects;

public class SecurityAlarmActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances: true from onStart until onDestroy, and onStop
     * leaves it untouched.
     */
    private static boolean isActive;
    /**
     * While true, endActivity ignores the back button; it is set in onCreate and recomputed by
     * alarmReceiver.
     */
    private boolean isAlarmTriggered = false;
    private Alarm triggeredAlarm;
    /**
     * Stops duplicate disarm requests; it is set before a network disarm and reset only when the
     * request fails, because success finishes the activity.
     */
    private boolean disarmingAlarm = false;
    private GroupAlarm groupAlarm;
    /**
     * Filled only for group types other than D4U and SUPA8, and read only by Disarm_InfinityAlarm.
     */
    private String infinity_serverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            try {
                // If this extra is missing, getType() throws and the catch swallows it, leaving
                // triggeredAlarm null, so there is no siren or receiver, though the fragment is
                // still shown.
                groupAlarm = (GroupAlarm) getIntent().getExtras().get("alarm_groupalarm_extra");

                switch (groupAlarm.getType()) {
                    case "D4U":
                    case "SUPA8":
                        triggeredAlarm = (Alarm) getIntent().getExtras().get("alarm_triggered_extra");
                        break;
                    default:
                        triggeredAlarm = (Alarm) getIntent().getExtras().get("alarm_triggered_extra");
                        infinity_serverUrl = getIntent().getExtras().getString("infinity_serverurl_extra");
                        break;
                }

                // The receiver and siren start only when a triggered alarm was passed; otherwise
                // isAlarmTriggered stays false and back simply closes the screen.
                if (triggeredAlarm != null) {
                    isAlarmTriggered = true;
                    IntentFilter alarmTriggerFilter = new IntentFilter("maxim_alarm_trigger_filter");
                    registerReceiver(alarmReceiver, alarmTriggerFilter);
                    startPanicSiren(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not the extras parsed, so the alert UI always appears.
        setFragment(new SecurityAlertAlarmFragment());
    }

    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered (no triggered alarm), which the catch absorbs before the siren is
            // stopped.
            unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopPanicSiren();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while an alarm is triggered, so the user must disarm first.
        endActivity();
    }

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull makes a broadcast without an action throw instead of matching a case.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "maxim_alarm_trigger_filter":
                    if (triggeredAlarm != null) {
                        // The flag is reset and then set again if any alarm of the same group has
                        // status 2; e.g. statuses [1, 2] keep the screen open, while [1, 1] finish
                        // it.
                        isAlarmTriggered = false;
                        Group group = GroupManager.getGroupByLongID(myDBHandler(), triggeredAlarm.getGroupID());
                        List<Alarm> alarmList = AlarmManager.getAlarms(myDBHandler(), triggeredAlarm.getGroupID());
                        for (Alarm alarm : alarmList) {
                            // status 2: alarm is still triggered
                            if (alarm.getStatus() == 2) {
                                isAlarmTriggered = true;
                            }
                        }

                        // A group that no longer exists locally also closes the screen, even if an
                        // alarm is still triggered.
                        if ((group == null) || !isAlarmTriggered) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static boolean isActive() {
        return isActive;
    }

    public Alarm getTriggeredAlarm() {
        return triggeredAlarm;
    }

    public void endActivity() {
        if (!isAlarmTriggered) {
            finish();
        }
    }

    /**
     * Entry point for disarming; calls made while a request is in flight are ignored, and a null
     * groupAlarm does nothing. The availability check runs before any branch reads
     * isInternetAvailable().
     */
    public void disarmAlarm() {
        if (!disarmingAlarm) {
            NetworkUtil.checkInternetAvailable(this);
            if (groupAlarm != null) {
                switch (groupAlarm.getType()) {
                    case "D4U":
                        if (NetworkUtil.isInternetAvailable()) {
                            disarmingAlarm = true;
                            disarmD4UAlarm();
                        } else {
                            ToastMaker.showToast(SecurityAlarmActivity.this, getString(R.string.general_checkConnection_message));
                        }
                        break;
                    case "SUPA8":
                        if (NetworkUtil.isInternetAvailable()) {
                            disarmingAlarm = true;
                            disarmSUPA8Alarm();
                        } else {
                            ToastMaker.showToast(SecurityAlarmActivity.this, getString(R.string.general_checkConnection_message));
                        }
                        break;
                    default:
                        // Direct mode skips the internet check and never sets disarmingAlarm.
                        if (MainActivity.isDirectMode()) {
                            directDisarmInfinityAlarm();
                        } else {
                            if (NetworkUtil.isInternetAvailable()) {
                                disarmingAlarm = true;
                                disarmInfinityAlarm();
                            } else {
                                ToastMaker.showToast(SecurityAlarmActivity.this, getString(R.string.general_checkConnection_message));
                            }
                        }
                        break;
                }
            }
        }
    }

    private void disarmD4UAlarm() {
        // On success it records the last disarm time only when a triggered alarm was passed, then
        // returns RESULT_OK and finishes; on error only the guard is cleared so the user can
        // retry.
        RequestApi.getInstance().D4UAlarmDisarm(SecurityAlarmActivity.this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(), new ApiRequestListener<String>() {

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_alarm ", "show d4u disarm response " + result);
                if (triggeredAlarm != null) {
                    ClickUtil.updateLastDisarmTime();
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_alarm ", "show d4u disarm error " + StringToJson.getError(error));
                disarmingAlarm = false;
            }
        });
    }

    private void disarmSUPA8Alarm() {
        // Sends the same D4UAlarmDisarm request as the D4U path, with the group's server URL, port
        // and group ID; only the log text differs.
        RequestApi.getInstance().D4UAlarmDisarm(SecurityAlarmActivity.this, groupAlarm.getServerUrl(), groupAlarm.getPort(), groupAlarm.getGroupID(), new ApiRequestListener<String>() {

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_alarm ", "show supa8 disarm response " + result);
                if (triggeredAlarm != null) {
                    ClickUtil.updateLastDisarmTime();
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_alarm ", "show supa8 disarm error " + StringToJson.getError(error));
                disarmingAlarm = false;
            }
        });
    }

    private void directDisarmInfinityAlarm() {
        // Runs in an AsyncTask so armDisarm works off the main thread, while onPostExecute
        // finishes the activity back on the main thread.
        new DirectDisarm_InfinityAlarm().execute();
    }

    private void disarmInfinityAlarm() {
        new Disarm_InfinityAlarm().execute();
    }

    private class DirectDisarm_InfinityAlarm extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // The return value of armDisarm is not inspected, so onPostExecute always reports
            // RESULT_OK.
            new SmartHomeFacade().armDisarm(groupAlarm);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (triggeredAlarm != null) {
                ClickUtil.updateLastDisarmTime();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    private class Disarm_InfinityAlarm extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Uses the server URL from the intent extra plus the group's unit, controller, token
            // and salt; the response is only logged, and the screen closes regardless.
            String result = new SmartHomeFacade().armDisarm(infinity_serverUrl, groupAlarm.getUnitID(), groupAlarm.getControllerID(), groupAlarm.getToken(), groupAlarm.getSalt());
            LogManager.ShowLog("bc207_alarm ", "show infinity disarm response " + result);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (triggeredAlarm != null) {
                ClickUtil.updateLastDisarmTime();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

}
