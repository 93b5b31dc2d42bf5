/*
 * Shows the intrusion-alarm screen for the group selected in GroupManager: a shield image for the
 * armed or disarmed state, an offline-mode switch, and a list of alarms grouped under per-area
 * header rows. onCreateView loads the group's alarm from MyDBHandler, registers a receiver for
 * "maxim_alarm_trigger_filter" broadcasts, and builds the views. Each broadcast and each
 * refreshView call rebuilds the list and re-checks the shield. Arming picks a path by the alarm
 * type: D4U and SUPA8 send a request through RequestApi, and other types go through
 * SmartHomeFacade on an AsyncTask, either directly or through the remote server. The receiver is
 * unregistered in both onDestroy and onDetach.
 */
package com.nornerel.maxim.view.fragment.home.AlarmIntrusion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.manager.smarthome.AlarmManager;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smarthome.AlarmAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class AlarmIntrusionFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private ImageButton back_imageButton, armAway_imageButton, disarm_imageButton;
    private ImageView alarmStatus_imageView;
    private Switch offlineMode_switch;

    private RecyclerView alarm_recyclerView;

    /**
     * Stays null when the selected group has no alarm in the database; every click handler checks
     * it before using it.
     */
    private GroupAlarm groupAlarm = null;

    /**
     * Area IDs used to build the header rows; cleared and filled again on each
     * setupAlarmWithHeader call.
     */
    private ArrayList<String> headers = new ArrayList<>();

    /**
     * Header rows followed by real alarms, in display order; the same list object is handed to the
     * adapter on every rebuild.
     */
    private ArrayList<Alarm> alarmsWithHeaders = new ArrayList<>();

    private AlarmAdapter alarmAdapter;

    private Group group;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_alarmintrusion, container, false);

        mainActivity = (MainActivity) getActivity();

        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        IntentFilter intentFilter = new IntentFilter("maxim_alarm_trigger_filter");
        // Registered before the views exist, so onReceive checks for a null adapter before it
        // touches the list.
        mainActivity.registerReceiver(alarmReceiver, intentFilter);

        group = GroupManager.getSelectedGroup();

        groupAlarm = AlarmManager.getGroupAlarm(myDBHandler, group.getGroupID());

        // Alarms are loaded only when the group has an alarm, but initialView still reads
        // AlarmManager.getAlarms() either way.
        if (groupAlarm != null) {
            AlarmManager.loadAlarms(myDBHandler, group.getGroupID());

            // On a first creation alarmStatus_imageView is still null here, so setShieldStatus
            // returns early and initialView sets the image without showing a dialog.
            setShieldStatus();
        }

        initialView();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.alarmintrusion_back_imageButton);
        armAway_imageButton = mainView.findViewById(R.id.alarmintrusion_armAway_imageButton);
        disarm_imageButton = mainView.findViewById(R.id.alarmintrusion_disarm_imageButton);

        back_imageButton.setOnClickListener(this);
        armAway_imageButton.setOnClickListener(this);
        disarm_imageButton.setOnClickListener(this);

        alarmStatus_imageView = mainView.findViewById(R.id.alarmintrusion_status_imageView);

        // Sets the shield straight from the group's status, so no result dialog appears when the
        // screen opens.
        if ("ARMED".equals(group.getAlarmStatus()))
            alarmStatus_imageView.setImageResource(R.drawable.image_arm_shield);
        else
            alarmStatus_imageView.setImageResource(R.drawable.image_disarm_shield);

        offlineMode_switch = mainView.findViewById(R.id.alarmintrusion_offlineMode_switch);
        // The switch starts from the shared MainActivity direct-mode flag and writes back to it
        // through onCheckedChangeListener.
        offlineMode_switch.setChecked(MainActivity.isDirectMode());
        offlineMode_switch.setOnCheckedChangeListener(onCheckedChangeListener);

        alarm_recyclerView = mainView.findViewById(R.id.alarmintrusion_alarm_recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        alarm_recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context,
                R.drawable.style_divider_grey)));
        alarm_recyclerView.addItemDecoration(dividerItemDecoration);

        alarmAdapter = new AlarmAdapter(context, myDBHandler);
        alarm_recyclerView.setAdapter(alarmAdapter);

        setupAlarmWithHeader(AlarmManager.getAlarms());
    }

    private GroupMenuFragment fragment;

    public void setFragment(GroupMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmintrusion_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.alarmintrusion_armAway_imageButton:
                BaseActivity.soundEffect(getContext(), 1);
                // The dialog gets this fragment so it can call back into it; nothing happens when
                // the group has no alarm.
                if (groupAlarm != null)
                    AlertDialogBuilder.AlarmArmDialog(context, this);
                break;
            case R.id.alarmintrusion_disarm_imageButton:
                BaseActivity.soundEffect(context, 1);
                if (groupAlarm != null) {
                    // Type strings other than "D4U" and "SUPA8" fall through to the Infinity
                    // activity, which also gets the remote server URL.
                    switch (groupAlarm.getType()) {
                        case "D4U":
                            mainActivity.startD4UAlarmActivity(groupAlarm);
                            break;
                        case "SUPA8":
                            mainActivity.startSUPA8AlarmActivity(groupAlarm);
                            break;
                        default:
                            mainActivity.startInfinityAlarmActivity(groupAlarm, RemoteServerSettingManager.getServerUrl());
                            break;
                    }
                }
                break;
        }
    }

    public void refreshView() {
        setupAlarmWithHeader(AlarmManager.getAlarms());

        setShieldStatus();
    }

    /**
     * Builds a flat list where each distinct area ID gets one placeholder Alarm (ID -1, empty
     * text, numeric fields -1, name from AlarmManager.getAreaNameByID) ahead of that area's
     * alarms.
     */
    private void setupAlarmWithHeader(ArrayList<Alarm> alarms) {
        headers.clear();
        alarmsWithHeaders.clear();

        for (Alarm alarm : alarms) {
            String areaID = alarm.getAreaID();
            headers.add(areaID);
        }

        //remove duplicate AreaID
        if (headers.size() > 1) {
            // For each i, j scans forward and removes later copies of headers[i]. After a removal
            // j is kept, because the next element moves into slot i+j. Example [A,B,A,C]: A vs B
            // gives j=2; A vs A removes it, leaving [A,B,C]; A vs C gives j=3, which reaches the
            // size, so i=1; B vs C then gives i=2 and the loop ends with [A,B,C].
            for (int i = 0, j = 1; i < headers.size() - 1; ) {
                if (headers.get(i).equals(headers.get(i + j))) {
                    headers.remove(i + j);
                    if (i + j >= headers.size()) {
                        j = 1;
                        i++;
                    }
                } else {
                    j++;
                    if (i + j >= headers.size()) {
                        j = 1;
                        i++;
                    }
                }
            }
        }

        // Header order is settled by this sort; duplicates were matched with equals, so IDs that
        // differ only in case stay as separate headers.
        Collections.sort(headers);

        for (String i : headers) {
            Alarm alarm = new Alarm(-1, "", i,
                    AlarmManager.getAreaNameByID(i), -1, -1, -1, GroupManager.getSelectedGroup().getGroupID());
            alarmsWithHeaders.add(alarm);
        }

        // Headers are added before the alarms. Collections.sort is stable, so after the area sort
        // each header stays in front of the alarms that share its area ID.
        alarmsWithHeaders.addAll(alarms);

        Collections.sort(alarmsWithHeaders, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                // Compares area IDs ignoring case; a null area ID on any alarm would throw here.
                return o1.getAreaID().compareToIgnoreCase(o2.getAreaID());
            }
        });

        alarmAdapter.setData(alarmsWithHeaders);
    }

    /**
     * Updates the shield only when the shown drawable differs from the target one, so a repeated
     * refresh with the same status does nothing.
     */
    public void setShieldStatus() {
        // Covers calls made before initialView has found the image view, and calls made when no
        // group is selected.
        if (alarmStatus_imageView == null || GroupManager.getSelectedGroup() == null)
            return;

        if (GroupManager.getSelectedGroup().getAlarmStatus().equals("ARMED")) {
            if (alarmStatus_imageView.getDrawable().getConstantState() != Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_arm_shield)).getConstantState()) {
                alarmStatus_imageView.setImageResource(R.drawable.image_arm_shield);
                // The armed result dialog appears only when the shield changes to armed; the
                // change to disarmed shows no dialog.
                AlertDialogBuilder.AlarmResultDialog(mainActivity, true);
            }
        } else {
            if (alarmStatus_imageView.getDrawable().getConstantState() != Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_disarm_shield)).getConstantState()) {
                alarmStatus_imageView.setImageResource(R.drawable.image_disarm_shield);
            }
        }
    }

    // Arm alarm
    public void armAlarm() {
        // This runs before the switch reads NetworkUtil.isInternetAvailable() in each branch.
        NetworkUtil.checkInternetAvailable(context);
        // Only the default type follows the offline-mode switch. D4U and SUPA8 always need
        // internet and show the check-connection toast without it. groupAlarm must be non-null
        // here.
        switch (groupAlarm.getType()) {
            case "D4U":
                if (NetworkUtil.isInternetAvailable())
                    armD4UAlarm();
                else
                    ToastMaker.showToast(context, getString(R.string.general_checkConnection_message));
                break;
            case "SUPA8":
                if (NetworkUtil.isInternetAvailable())
                    armSUPA8Alarm();
                else
                    ToastMaker.showToast(context, getString(R.string.general_checkConnection_message));
                break;
            default:
                // In direct mode the arm call goes out without checking the internet.
                if (MainActivity.isDirectMode())
                    directArmInfinityAlarm();
                else if (NetworkUtil.isInternetAvailable())
                    armInfinityAlarm();
                else
                    ToastMaker.showToast(context, getString(R.string.general_checkConnection_message));
                break;
        }
    }

    private void armD4UAlarm() {
        // The response and the error are only logged; the shield changes only when a later
        // broadcast or refreshView reads the new group status.
        RequestApi.getInstance().D4UAlarmArm(context, groupAlarm.getServerUrl(), groupAlarm.getPort()
                , groupAlarm.getGroupID(), new ApiRequestListener<String>() {
                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);

                        LogManager.ShowLog("bc207_alarm ", "show d4u arm response " + response);
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);

                        LogManager.ShowLog("bc207_alarm ", "show d4u arm error " + StringToJson.getError(error));
                    }
                });
    }

    private void armSUPA8Alarm() {
        RequestApi.getInstance().D4UAlarmArm(context, groupAlarm.getServerUrl(), groupAlarm.getPort()
                , groupAlarm.getGroupID(), new ApiRequestListener<String>() {
                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);

                        LogManager.ShowLog("bc207_alarm ", "show supa8 arm response " + response);
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);

                        LogManager.ShowLog("bc207_alarm ", "show supa8 arm error " + StringToJson.getError(error));
                    }
                });
    }

    private void directArmInfinityAlarm() {
        // An AsyncTask keeps the SmartHomeFacade call off the main thread; each call starts a new
        // task instance.
        new DirectArm_InfinityAlarm().execute();
    }

    private class DirectArm_InfinityAlarm extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // This overload takes the whole GroupAlarm, while the remote path passes the server
            // URL and the alarm's unit, controller, token and salt.
            new SmartHomeFacade().armAway(groupAlarm);

            // The returned string is ignored, since there is no onPostExecute.
            return "";
        }
    }

    private void armInfinityAlarm() {
        new Arm_InfinityAlarm().execute();
    }

    private class Arm_InfinityAlarm extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Blocks this background thread until SmartHomeFacade returns; the response is only
            // logged.
            String response = new SmartHomeFacade().armAway(RemoteServerSettingManager.getServerUrl()
                    , groupAlarm.getUnitID(), groupAlarm.getControllerID(), groupAlarm.getToken()
                    , groupAlarm.getSalt());

            LogManager.ShowLog("bc207_alarm ", "show infinity arm response " + response);
            return "";
        }
    }


    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any toggle takes effect at once for later armAlarm calls and for
            // MainActivity.isDirectMode() readers elsewhere.
            if (isChecked)
                MainActivity.setIsDirectMode(true);
            else
                MainActivity.setIsDirectMode(false);
        }
    };

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action would throw here; only the alarm trigger action is
            // handled.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "maxim_alarm_trigger_filter":
                    // Reloads the alarms from the database for the group captured at creation, not
                    // for the group now selected.
                    if (group != null) {
                        AlarmManager.loadAlarms(myDBHandler, group.getGroupID());
                        // The list and shield are rebuilt only after initialView has created the
                        // adapter.
                        if (alarmAdapter != null) {
                            setupAlarmWithHeader(AlarmManager.getAlarms());
                            setShieldStatus();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and onDetach unregister the receiver; Android throws
        // IllegalArgumentException for a receiver that is no longer registered, and the catch
        // absorbs the second call.
        try {
            mainActivity.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mainActivity.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK shows the result dialog with false; any other
        // result is ignored.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                AlertDialogBuilder.AlarmResultDialog(mainActivity, false);
            }
        }
    }
}
