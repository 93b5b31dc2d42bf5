/*
 * Runs the screen for an outgoing intercom call. It fills in the caller from the launching intent,
 * using group-member data when the number matches, and inserts an "outgoing" call-history row. It
 * then installs a handler on SipService that turns call-state messages into status text, starts
 * the timer when the call is answered, and on disconnect closes the history row and schedules
 * closeCall one second later. The end area, a broadcast on "maxim_outgoing_closecall_filter" and
 * the delayed close all use closeCall. Once autoCloseHandler is set, the button and the broadcast
 * no longer trigger it.
 */
package com.nornerel.maxim.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CallHistory;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.CallHistoryManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.sip.SipService;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.Date;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;

public class IntercomOutgoingActivity extends BaseActivity implements View.OnClickListener {

    private TextView state_textView, name_textView;
    private ImageView caller_imageView;
    private Button mute_button, speaker_button;
    private Chronometer timer_chronometer;
    private LinearLayout end_linearLayout;
    /**
     * Static, so it is shared by every instance. It is set true in onResume and false only in
     * onDestroy, so it stays true while the screen is paused.
     */
    private static boolean active = false;

    /**
     * Stays null until the call disconnects. A non-null value tells the end button and the
     * broadcast receiver that a close is already scheduled.
     */
    private Handler autoCloseHandler;
    /**
     * Set to null as soon as the end time is written, so the disconnect path and closeCall write
     * the end time at most once between them.
     */
    private CallHistory callHistory;

    private boolean isSpeakerMode = false;
    private boolean isLocalMute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call);

        // Portrait is forced only below API 26; newer devices keep the orientation the manifest or
        // system gives.
        if (Build.VERSION.SDK_INT < 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initialView();

        if (getIntent() != null) {
            String name = getIntent().getStringExtra("outgoingcall_name_extra");
            String number = getIntent().getStringExtra("outgoingcall_number_extra");
            name_textView.setText(name);
            // When the number matches a group member, that member's display name replaces the
            // intent name and its profile image is shown; otherwise the intent name stays.
            GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler(), number);
            if (groupMember != null) {
                ImageFileLoader.displayImage(groupMember.getProfileImage(), caller_imageView, 2);
                name_textView.setText(groupMember.getDisplayName());
            }

            callHistory = new CallHistory();
            callHistory.setCallerName(name);
            callHistory.setNumber(number);
            callHistory.setState("outgoing");
            callHistory.setCallType("personal");
            callHistory.setStartCallTime(DateBuilder.getCallHistoryDate(new Date()));
            // Later updates go through the object returned by the manager, not the one built
            // above.
            callHistory = CallHistoryManager.addCallHistoryAndGet(myDBHandler(), callHistory);

            // Built on the thread running onCreate, so handleMessage and its view updates run on
            // the UI thread.
            SipService.setCallActivityHandler(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // 2: call state changed
                    if (msg.what == 2) {
                        CallInfo callInfo = (CallInfo) msg.obj;

                        String state = "";
                        // Any state whose numeric value is below CONFIRMED counts as not yet
                        // answered. The role then picks the text: as UAS it shows the
                        // outgoing-call text and saves the history row again, and as UAC it shows
                        // the calling text.
                        if (callInfo.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                            if (callInfo.getRole() == pjsip_role_e.PJSIP_ROLE_UAS) {
                                LogManager.ShowLog("bc207_intercom ", " intercom call state early");
                                state = getString(R.string.intercom_outgoingCall);
                                CallHistoryManager.updateCallHistory(myDBHandler(), callHistory);
                            } else {
                                LogManager.ShowLog("bc207_intercom ", "intercom call state calling");
                                state = getString(R.string.intercom_calling);
                            }
                        } else if (callInfo.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                            LogManager.ShowLog("bc207_intercom ", " intercom call state confirmed");
                            state = getString(R.string.intercom_connected);
                            onCallConnected();
                        } else if (callInfo.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                            LogManager.ShowLog("bc207_intercom ", " intercom call state disconnected");
                            // The SIP reason for the disconnect is shown in place of a fixed
                            // label.
                            state = callInfo.getLastReason();

                            // closeCall makes the same check, so the end time written here is not
                            // overwritten when the delayed close runs.
                            if (callHistory != null) {
                                callHistory.setEndCallTime(DateBuilder.getDateTime_v2(new Date()));
                                CallHistoryManager.updateCallHistory(myDBHandler(), callHistory);
                                callHistory = null;
                            }

                            // The 1000 ms delay keeps the disconnect reason on screen for a
                            // second. Setting the field also makes the end button and the
                            // broadcast ignore further input.
                            autoCloseHandler = new Handler();
                            autoCloseHandler.postDelayed(closeCall, 1000L);
                        }
                        state_textView.setText(state);
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            }));

            // Audio set-up runs only when a launching intent exists, after the history row and the
            // handler are in place.
            SipIntercomManager.sipWakeUp(this);
            SipIntercomManager.setSpeakerModeOff(this);
            SipIntercomManager.toggleMute(this);
        }
    }

    /**
     * Shared teardown. It closes the history row if the disconnect path has not already done so,
     * turns the speaker off, hangs up, and detaches the SipService handler before finishing.
     */
    private Runnable closeCall = new Runnable() {

        @Override
        public void run() {
            if (callHistory != null) {
                callHistory.setEndCallTime(DateBuilder.getDateTime_v2(new Date()));
                CallHistoryManager.updateCallHistory(myDBHandler(), callHistory);
                callHistory = null;
            }

            SipIntercomManager.setSpeakerModeOff(IntercomOutgoingActivity.this);
            SipIntercomManager.hangUpCall(IntercomOutgoingActivity.this);
            SipService.cancelCallActivityHandler();
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        active = true;

        // The receiver is active only between onResume and onPause, so the close broadcast works
        // only while the screen is in the foreground.
        IntentFilter filter = new IntentFilter("maxim_outgoing_closecall_filter");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is caught and logged here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    private void initialView() {
        state_textView = findViewById(R.id.outgoingcall_state_textView);
        name_textView = findViewById(R.id.outgoingcall_name_textView);
        caller_imageView = findViewById(R.id.outgoingcall_caller_imageView);

        mute_button = findViewById(R.id.outgoingcall_mute_button);
        speaker_button = findViewById(R.id.outgoingcall_speaker_button);
        mute_button.setOnClickListener(this);
        speaker_button.setOnClickListener(this);

        end_linearLayout = findViewById(R.id.outgoingcall_end_linearLayout);
        end_linearLayout.setOnClickListener(this);

        timer_chronometer = findViewById(R.id.outgoingcall_timer_chronometer);
    }

    public static boolean isActive() {
        return active;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped while ClickUtil reports that a click is already being handled.
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {
            case R.id.outgoingcall_mute_button:
                setLocalMute();
                break;
            case R.id.outgoingcall_speaker_button:
                setSpeakerMode();
                break;
            case R.id.outgoingcall_end_linearLayout:
                // After a disconnect, the end area does nothing and leaves the scheduled close to
                // finish the screen.
                if (autoCloseHandler == null)
                    closeCall.run();
                break;
        }
    }

    private void onCallConnected() {
        timer_chronometer.setVisibility(View.VISIBLE);
        // The base is set to the moment of connection, so the timer counts from 00:00 at answer
        // rather than from screen start.
        timer_chronometer.setBase(SystemClock.elapsedRealtime());
        timer_chronometer.start();
    }

    /**
     * isSpeakerMode is the only record of the speaker state here. Each tap flips it together with
     * the icon and the manager call, so the three stay in step.
     */
    private void setSpeakerMode() {
        if (isSpeakerMode) {
            speaker_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_nospeaker, 0, 0);
            SipIntercomManager.setSpeakerModeOff(this);
            this.isSpeakerMode = false;
        } else {
            speaker_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_speaker, 0, 0);
            SipIntercomManager.setSpeakerModeOn(this);
            this.isSpeakerMode = true;
        }
    }

    /**
     * Same toggle pattern as the speaker. isLocalMute starts false and flips with each tap,
     * choosing both the icon and the value passed to setMute.
     */
    private void setLocalMute() {
        if (isLocalMute) {
            mute_button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_unmute, 0, 0);
            SipIntercomManager.setMute(this, false);
            this.isLocalMute = false;
        } else {
            mute_button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_mute, 0, 0);
            SipIntercomManager.setMute(this, true);
            this.isLocalMute = true;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with this action closes the call, unless a close is already scheduled.
            if (intent != null)
                if (autoCloseHandler == null)
                    closeCall.run();
        }
    };

    /**
     * The back press is swallowed, so the screen can be left only through the end area, the
     * broadcast or a disconnect.
     */
    @Override
    public void onBackPressed() {
    }
}
