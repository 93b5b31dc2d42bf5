/*
 * Simulates an intercom call with no SIP traffic. When launched with an intent, it shows the given
 * name, goes straight to the connected state, starts the timer and plays a bundled audio clip. The
 * call ends when the clip completes, when the end area is tapped or when the activity is
 * destroyed. Each of these goes through endCall, which releases the player and finishes. onClick
 * acts only on the end area, although the mute and speaker buttons also have this listener.
 */
package com.nornerel.maxim.view.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;

public class IntercomOutgoingDemoActivity extends BaseActivity implements View.OnClickListener {

    private TextView state_textView, name_textView;
    private ImageView caller_imageView;
    private Button mute_button, speaker_button;
    private Chronometer timer_chronometer;
    private LinearLayout end_linearLayout;
    /**
     * Set true only in onCreate when an intent is present, and cleared by endCall. onCallConnected
     * checks it before doing anything.
     */
    private static boolean active = false;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call_demo);

        if (Build.VERSION.SDK_INT < 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initialView();

        if (getIntent() != null) {
            active = true;
            String name = getIntent().getStringExtra("outgoingcall_name_extra");
            name_textView.setText(name);

            onCallConnected();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Running endCall here releases the player even when the screen is closed by a path other
        // than the end area or the clip's completion.
        endCall();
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

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {
            case R.id.outgoingcall_end_linearLayout:
                endCall();
                break;
        }
    }

    private void endCall() {
        active = false;
        // The null check and the reset make endCall repeatable, because completion, a tap and
        // onDestroy can each call it for the same screen.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    private void onCallConnected() {
        // Without the active flag, for example when there is no launching intent, the screen shows
        // no connected state and plays nothing.
        if (active) {
            state_textView.setText(getString(R.string.intercom_connected));
            timer_chronometer.setVisibility(View.VISIBLE);
            timer_chronometer.setBase(SystemClock.elapsedRealtime());
            timer_chronometer.start();

            // play media
            mediaPlayer = MediaPlayer.create(this, R.raw.demo_intercom);
            // When the clip finishes playing, the demo call ends by itself.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    endCall();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Back is ignored, so the demo ends only through the end area or the clip finishing.
     */
    @Override
    public void onBackPressed() {
    }
}
