/*
 * Shows an incoming SIP intercom call over the lock screen, with controls to answer, hang up,
 * mute, switch the speaker and release a door. onCreate shows the caller name from the launching
 * intent, looks up the caller number among stored intercom contacts and registers a handler with
 * SipService. That handler reacts to call-state messages by writing a call-history row, switching
 * the screen to connected mode, or scheduling closeCall one second after a disconnect. For some
 * contacts a one-second polling loop (GetPictureTask reposting itself on pictureHandler) loads
 * camera snapshots into an ImageView, while SIP video is drawn into a SurfaceView once a
 * media-state message arrives.
 */
package com.nornerel.maxim.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CallHistory;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.entity.smarthome.LobbyCommand;
import com.nornerel.maxim.manager.nornerel.CallHistoryManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomContactManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.manager.smarthome.LobbyManager;
import com.nornerel.maxim.sip.SipService;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.facade.facadeSmartFamily.SmartFamilyFacade;
import com.nornerel.maxim.util.facade.facadeSmartHome.SmartHomeFacade;
import com.nornerel.maxim.util.mqtt.MqttHandler;

import java.util.ArrayList;
import java.util.Date;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjsip_inv_state;

public class IntercomIncomingActivity extends BaseActivity implements
        View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = "bc207_intercom ";

    private Button releaseDoor_button, mute_button, speaker_button;
    private LinearLayout answer_linearLayout, end_linearLayout, caller_linearLayout;

    private TextView state_text, name_text;
    private ImageView videoCall_imageView;
    private SurfaceView videoCall_surfaceView;

    private Chronometer timer_chronometer;
    /**
     * Both flags start false, so the first tap on each button takes the on branch; each toggle
     * method flips its flag together with its icon and audio setting.
     */
    private boolean isSpeakerMode = false, isLocalMute = false;

    /**
     * Assigned only when a disconnect is reported; a non-null value means closeCall is already
     * scheduled, and onClick then ignores the end button.
     */
    private Handler autoCloseHandler;
    /**
     * Created in the early state; if no early state was seen it stays null, and the confirmed and
     * disconnected branches skip their history updates.
     */
    private CallHistory callHistory;

    // region Handler
    private Handler pictureHandler;
    /**
     * pictureHandler and getPictureTask form the snapshot loop; a null pictureHandler is the stop
     * signal that GetPictureTask checks before it reposts itself.
     */
    private GetPictureTask getPictureTask;

    /**
     * Set from a contact matched by camera type; it builds the snapshot URL and is the fallback
     * target for door release when no lobbies are loaded.
     */
    private String ipAddress;
    /**
     * Lobbies for the caller's extension; when non-empty, door release runs their commands instead
     * of the address-based open.
     */
    private ArrayList<Lobby> lobbies = new ArrayList<>();
    // endregion

    private static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incomingcall);
        // These flags let the call screen show and wake the display while the device is locked,
        // and keep the screen on during the call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        {
            if (Build.VERSION.SDK_INT < 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Views must be bound before the intent is read, because lobbyCallChecker changes their
        // visibility and starts polling into them.
        initialView();

        if (getIntent() != null) {
            String callerName = getIntent().getStringExtra("incomingcall_name_extra");
            String callerNumber = getIntent().getStringExtra("incomingcall_number_extra");

            name_text.setText(callerName);
            // First lookup uses the number from the intent; the early-state branch repeats it with
            // the number parsed from the SIP URI.
            lobbyCallChecker(callerNumber);

            // The Handler is created on the main thread here, so its callback may update views
            // directly; returning false lets the Handler's own handleMessage run as well.
            SipService.setCallActivityHandler(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        // call state changed
                        case 2:
                            CallInfo callInfo = (CallInfo) message.obj;
                            String caller;
                            String callerNumberToShow;
                            String remoteUri = callInfo.getRemoteUri();
                            String state = "";
                            {
                                try {
                                    // The display name is the text between the first pair of
                                    // double quotes, e.g. "Gate" <sip:1001@host> gives Gate; a URI
                                    // with no quote yields a one-element array, index 1 throws,
                                    // and Unknown is used.
                                    caller = remoteUri.split("\"")[1].split("\"")[0];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    caller = "Unknown";
                                }
                                String tempNumber = callInfo.getRemoteUri();
                                try {
                                    // The number is the text between sip: and the next @, so the
                                    // same URI gives 1001; without sip: the index lookup throws
                                    // and Unknown is used.
                                    callerNumberToShow = tempNumber.split("sip:")[1].split("@")[0];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callerNumberToShow = "Unknown";
                                }
                            }

                            if (callInfo.getState() == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                                LogManager.ShowLog(TAG, " intercom call state early");
                                state = getString(R.string.intercom_incomingCall);

                                // Each early state writes a new row marked as missed, and it
                                // becomes incoming only if a confirmed state follows; the object
                                // returned by addCallHistoryAndGet is kept for those later
                                // updates.
                                callHistory = new CallHistory();
                                callHistory.setCallerName(caller);
                                callHistory.setNumber(callerNumberToShow);
                                callHistory.setState("misscall");
                                callHistory.setCallType("personal");
                                callHistory.setStartCallTime(DateBuilder.getCallHistoryDate(new Date()));
                                callHistory = CallHistoryManager.addCallHistoryAndGet(myDBHandler(), callHistory);

                                lobbyCallChecker(callerNumberToShow);
                            } else if (callInfo.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                                LogManager.ShowLog(TAG, " intercom call state confirmed");
                                state = getString(R.string.intercom_connected);

                                if (callHistory != null) {
                                    callHistory.setState("incoming");
                                    CallHistoryManager.updateCallHistory(myDBHandler(), callHistory);
                                }

                                onCallConnected();
                            } else if (callInfo.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                                LogManager.ShowLog(TAG, " intercom call state disconnected");
                                // On disconnect the state line shows the SIP last-reason text
                                // instead of a string resource.
                                state = callInfo.getLastReason();

                                if (callHistory != null) {
                                    callHistory.setEndCallTime(DateBuilder.getDateTime_v2(new Date()));
                                    CallHistoryManager.updateCallHistory(myDBHandler(), callHistory);
                                }

                                // The one-second delay keeps the reason visible before closing,
                                // and the non-null handler makes the end button a no-op in the
                                // meantime.
                                autoCloseHandler = new Handler();
                                autoCloseHandler.postDelayed(closeCall, 1000);
                            }
                            // Name and state are rewritten on every state-change message, so a
                            // parsed Unknown replaces the intent name, and states other than these
                            // three leave the state line blank.
                            name_text.setText(caller);
                            state_text.setText(state);
                            break;
                        // call media state changed
                        case 5:
                            LogManager.ShowLog(TAG, " intercom call media state");
                            // Media-state messages can arrive after answering; showVideoCall only
                            // swaps views once the call has a video window.
                            showVideoCall();
                    }
                    return false;
                }
            }));

            // These three calls run only when an intent is present, after the handler is
            // registered, so state messages they cause are already observed.
            SipIntercomManager.sipWakeUp(this);
            SipIntercomManager.setSpeakerModeOff(this);
            SipIntercomManager.toggleMute(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // active backs isActive; it is true from onStart until onDestroy and is not reset in
        // onStop.
        active = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // Stopping the poller here also covers exits that do not go through closeCall.
        stopRepeatingTask();
        {
            // MQTT is disconnected only when isInUse reports false; lobbyCallChecker may have
            // opened this connection.
            if (!MqttHandler.isInUse()) {
                MqttHandler.getInstance().disconnect();
            }
        }
    }

    private void initialView() {
        {
            state_text = findViewById(R.id.incomingcall_state_textView);
            name_text = findViewById(R.id.incomingcall_name_textView);

            videoCall_imageView = findViewById(R.id.incomingcall_videoCall_imageView);
            videoCall_surfaceView = findViewById(R.id.incomingcall_videoCall_surfaceView);
            // Registering the callback makes surfaceCreated attach the SIP video window whenever
            // this surface is created.
            videoCall_surfaceView.getHolder().addCallback(this);

            timer_chronometer = findViewById(R.id.incomingcall_timer_chronometer);
            // Timer, mute and speaker stay invisible until onCallConnected reveals them.
            timer_chronometer.setVisibility(View.INVISIBLE);

            releaseDoor_button = findViewById(R.id.incomingcall_releaseDoor_button);
            mute_button = findViewById(R.id.incomingcall_mute_button);
            speaker_button = findViewById(R.id.incomingcall_speaker_button);

            mute_button.setVisibility(View.INVISIBLE);
            speaker_button.setVisibility(View.INVISIBLE);

            releaseDoor_button.setOnClickListener(this);
            mute_button.setOnClickListener(this);
            speaker_button.setOnClickListener(this);

            answer_linearLayout = findViewById(R.id.incomingcall_answer_linearLayout);
            end_linearLayout = findViewById(R.id.incomingcall_end_linearLayout);

            answer_linearLayout.setOnClickListener(this);
            end_linearLayout.setOnClickListener(this);
            caller_linearLayout = findViewById(R.id.incomingcall_caller_linearLayout);
        }
    }

    public static boolean isActive() {
        return active;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while ClickUtil reports another click event as running.
        if (ClickUtil.isClickEventRunning()) return;

        {
            switch (view.getId()) {
                case R.id.incomingcall_releaseDoor_button:
                    // For each lobby, every stored command runs in the background and an MQTT
                    // notice is published on the lobby's extension topic, e.g. extension 1001
                    // gives /topics/lobby_notify_1001.
                    if (lobbies.size() > 0) {
                        for (Lobby lobby : lobbies) {
                            for (LobbyCommand command : StringToJson.getLobbyCommand(lobby)) {
                                executeCommand(command.getAction());
                            }
                            MqttHandler.getInstance().publish("/topics/lobby_notify_" + lobby.getExtension(),
                                    LobbyManager.lobbyNotifyParam(lobby.getName()));
                        }
                    } else if (ipAddress != null) {
                        // Without lobbies, fall back to an HTTP door open on the camera address;
                        // with neither, the user is asked to try again.
                        openDoor(ipAddress);
                    } else {
                        ToastMaker.showToast(this, getString(R.string.general_tryAgain_message));
                    }

                    break;

                case R.id.incomingcall_answer_linearLayout:
                    // Answering only sends the accept; the screen switches to connected mode when
                    // the confirmed state message arrives.
                    SipIntercomManager.acceptIncomingCall(this);
                    break;

                case R.id.incomingcall_end_linearLayout:
                    // Skipped once a disconnect has scheduled closeCall, so this button cannot run
                    // hang-up and finish a second time.
                    if (autoCloseHandler == null) closeCall.run();
                    break;

                case R.id.incomingcall_mute_button:
                    setLocalMute();
                    break;

                case R.id.incomingcall_speaker_button:
                    setSpeakerMode();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The empty body keeps Back from leaving the call screen; the end button is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogManager.ShowLog(TAG, "show surface changed " + width + "_" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogManager.ShowLog(TAG, "show surface created");

        VideoWindowHandle windowHandle = new VideoWindowHandle();
        // The surface is wrapped in a pjsua2 window handle and given to the current call's video
        // window; if there is no call or no window the exception is only logged.
        windowHandle.getHandle().setWindow(videoCall_surfaceView.getHolder().getSurface());

        try {
            LogManager.ShowLog(TAG, "show incoming video");
            SipService.getCall().vidWin.setWindow(windowHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogManager.ShowLog(TAG, "show surface destroyed");
    }

    /**
     * Matches the number against stored contacts: type "4" enables door release with lobbies and
     * MQTT, otherwise camera type "4" switches to snapshot mode; a null number, an unknown contact
     * or other values change nothing.
     */
    private void lobbyCallChecker(String callNumber) {
        if (callNumber != null) {
            // The lookup result is read back from the manager afterwards, so this load must come
            // first.
            SipIntercomContactManager.loadSipIntercomContact(myDBHandler(), callNumber);
            SipIntercomContact contact = SipIntercomContactManager.getSipIntercomContact();
            if (contact != null) {
                if (contact.getType().equals("4")) {
                    LogManager.ShowLog(TAG, "opening call from lobby");

                    releaseDoor_button.setVisibility(View.VISIBLE);

                    {
                        MqttHandler.getInstance().connect(this, "");
                        // Clearing first keeps lobbies from being added twice when the early state
                        // repeats this check.
                        lobbies.clear();
                        lobbies.addAll(LobbyManager.getLobbiesByExtension(myDBHandler(), callNumber));
                    }
                } else if (contact.getCameraType().equals("4")) {
                    LogManager.ShowLog(TAG, "opening video call of lobby");
                    videoCall_imageView.setVisibility(View.VISIBLE);
                    videoCall_surfaceView.setVisibility(View.GONE);
                    caller_linearLayout.setVisibility(View.GONE);
                    releaseDoor_button.setVisibility(View.VISIBLE);

                    {
                        ipAddress = contact.getIpAddress();
                        // startRepeatingSyncTask ignores calls while a loop exists, so the second
                        // check does not start a second poller.
                        startRepeatingSyncTask(this, "http://" + ipAddress + "/enu/camera640x480.jpg");
                    }
                }
            }
        }
    }

    private void showVideoCall() {
        if (SipService.getCall() != null && SipService.getCall().vidWin == null) {
            LogManager.ShowLog(TAG, "video window is null");
        }

        // The surface view replaces the snapshot view and caller panel only when a video window
        // exists; otherwise the layout stays as it was.
        if (SipService.getCall() != null && SipService.getCall().vidWin != null) {
            videoCall_surfaceView.setVisibility(View.VISIBLE);
            videoCall_imageView.setVisibility(View.GONE);
            caller_linearLayout.setVisibility(View.GONE);
        }
    }

    private void onCallConnected() {
        answer_linearLayout.setVisibility(View.GONE);

        speaker_button.setVisibility(View.VISIBLE);
        mute_button.setVisibility(View.VISIBLE);
        timer_chronometer.setVisibility(View.VISIBLE);

        // Setting the base to the current elapsed time makes the chronometer count up from zero at
        // connection.
        timer_chronometer.setBase(SystemClock.elapsedRealtime());
        timer_chronometer.start();
    }

    /**
     * Shared by the end button and the delayed disconnect. The speaker is reset before hang-up,
     * cancelling the handler stops later state messages from reaching this finishing screen, and
     * finish leads to onDestroy, whose stopRepeatingTask then finds pictureHandler null.
     */
    private Runnable closeCall = new Runnable() {
        @Override
        public void run() {

            SipIntercomManager.setSpeakerModeOff(IntercomIncomingActivity.this);
            SipIntercomManager.hangUpCall(IntercomIncomingActivity.this);

            SipService.cancelCallActivityHandler();
            stopRepeatingTask();

            finish();
        }
    };

    /**
     * Icon, audio route and flag change together, so the next tap takes the other branch.
     */
    private void setSpeakerMode() {
        if (isSpeakerMode) {
            speaker_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_nospeaker, 0, 0);
            SipIntercomManager.setSpeakerModeOff(this);
            isSpeakerMode = false;
        } else {
            speaker_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_speaker, 0, 0);
            SipIntercomManager.setSpeakerModeOn(this);
            isSpeakerMode = true;
        }
    }

    /**
     * Same pattern as setSpeakerMode: icon, mute state in SipIntercomManager and flag change
     * together, and the next tap reverses them.
     */
    private void setLocalMute() {
        if (isLocalMute) {
            mute_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_unmute, 0, 0);
            SipIntercomManager.setMute(this, false);
            isLocalMute = false;
        } else {
            mute_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_mute, 0, 0);
            SipIntercomManager.setMute(this, true);
            isLocalMute = true;
        }
    }

    /**
     * Starts a loop only if none exists; the first fetch runs on a later main-thread turn, and
     * later fetches reschedule themselves.
     */
    private void startRepeatingSyncTask(Context context, String url) {
        if (pictureHandler == null) {
            pictureHandler = new Handler();

            getPictureTask = new GetPictureTask(context, url);

            pictureHandler.post(getPictureTask);
        }
    }

    /**
     * Removing the pending callback cancels the next tick, and nulling the handler stops a tick
     * already running from posting itself again.
     */
    private void stopRepeatingTask() {
        if (pictureHandler != null) {
            try {
                pictureHandler.removeCallbacks(getPictureTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pictureHandler = null;
        }
    }

    // region GetPictureTask
    private class GetPictureTask implements Runnable {
        Context context;
        String url;

        GetPictureTask(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void run() {
            {
                // Connectivity is refreshed and then read back; when offline the fetch is skipped
                // but the next tick is still scheduled, giving one attempt per second whether or
                // not earlier fetches have finished.
                NetworkUtil.checkInternetAvailable(this.context);
                if (NetworkUtil.isInternetAvailable()) {
                    // Each tick starts a new AsyncTask and passes the image view's current height
                    // and width.
                    new GetPictureAsyncTask(url, videoCall_imageView.getHeight(), videoCall_imageView.getWidth()).execute();
                }
                if (pictureHandler != null) {
                    pictureHandler.postDelayed(getPictureTask, 1000);
                }
            }
        }
    }

    /**
     * Loads one snapshot on a worker thread and shows it on the main thread; the bitmap field
     * carries the result between the two.
     */
    private class GetPictureAsyncTask extends AsyncTask<Object, String, String> {
        private String url;
        int height, width;

        private Bitmap bitmap;

        GetPictureAsyncTask(String url, int height, int width) {
            this.url = url;
            this.height = height;
            this.width = width;
        }

        @Override
        protected String doInBackground(Object... o) {
            {
                bitmap = ImageFileLoader.getImageFromLoader(url, 0, 0);
                bitmap = new SmartFamilyFacade().getBitmapFromUrl(url);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            {
                LogManager.ShowLog(TAG, "get picture with url " + url);
                // A failed load leaves the previous frame on screen instead of clearing it.
                if (bitmap != null) {
                    videoCall_imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    // endregion

    // region AsyncTask
    private void executeCommand(String action) {
        new Execute_Command(action).execute();
    }

    /**
     * Static nested tasks hold only the command or address and no reference to the activity, so
     * they keep running after the screen finishes.
     */
    private static class Execute_Command extends AsyncTask<Void, Void, Void> {
        private String command;

        Execute_Command(String command) {
            this.command = command;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each command runs on its own AsyncTask, so every lobby command is sent separately.
            new SmartHomeFacade().executeCommand(command);
            return null;
        }
    }

    private void openDoor(String ipAddress) {
        new Open_Door(ipAddress).execute();
    }

    /**
     * Used only when no lobbies were loaded and a camera address is known; the door is opened
     * through SmartHomeFacade off the main thread.
     */
    private static class Open_Door extends AsyncTask<Void, Void, Void> {
        private String ipAddress;

        Open_Door(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            new SmartHomeFacade().openDoor(ipAddress);
            return null;
        }
    }
    // endregion
}
