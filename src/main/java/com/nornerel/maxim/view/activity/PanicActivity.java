/*
 * Runs a 3-2-1 countdown and then raises a panic alert. It uses a two-page pager that cannot be
 * swiped: page 0 shows the countdown, and page 1 is the timer view. A CountDownTimer plays a bleep
 * on each tick and updates the home fragment. When it finishes, or proceedPanic is called,
 * activatePanic briefly waits for a location and sends panicActivate. When that request starts,
 * the pager moves to page 1 and the siren begins. While the activity is resumed, a broadcast
 * receiver closes it on a force-logout action, and the static active flag reports that it is in
 * the foreground.
 */
package com.nornerel.maxim.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.gcm.ManageGooglePlayService;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.fragment.home.PanicAlert.PanicHomeFragment;
import com.nornerel.maxim.view.fragment.home.PanicAlert.PanicTimerFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PanicActivity extends BaseActivity {

    /**
     * Static so other code can ask isActive() without a reference to the activity; true from
     * onResume until onPause or onDestroy.
     */
    private static boolean active;

    // view
    private PanicHomeFragment panicHomeFragment;
    private PanicTimerFragment panicTimerFragment;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;
    private NonSwipeViewPager nonSwipeViewPager;

    // countdown
    private CountDownTimer countDownTimer;
    private String timer;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_nonswipepager);
        initialView();

        // Shows "3" right away, before the first tick arrives.
        timer = 3 + "";
        panicHomeFragment.setTimerText(timer);
        // With 3300 ms total and 1000 ms steps, ticks come at about 3300, 2300 and 1300 ms left.
        // These map to "3", "2" and "1" by the thresholds below. The remaining 300 ms is shorter
        // than a step, so no fourth tick occurs and onFinish shows "0".
        countDownTimer = new CountDownTimer(3300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // stopCountDownSound releases and nulls the player, so the following start always
                // creates a fresh one and the bleep restarts on every tick.
                stopCountDownSound();
                startCountDownSound();

                if (millisUntilFinished > 2500) {
                    timer = "3";
                } else if (millisUntilFinished > 1500) {
                    timer = "2";
                } else if (millisUntilFinished > 500) {
                    timer = "1";
                }
                panicHomeFragment.setTimerText(timer);
            }

            @Override
            public void onFinish() {
                timer = "0";
                panicHomeFragment.setTimerText(timer);
                activatePanic();
            }
        };
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;

        // Pairs with stopTimer in onPause so the timer page only runs while the activity is in the
        // foreground.
        panicTimerFragment.continueIfPause();

        IntentFilter filter = new IntentFilter();
        filter.addAction("maxim_force_logout_filter");
        // Registered here and unregistered in onPause, so a force-logout broadcast only closes the
        // activity while it is resumed.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;

        panicTimerFragment.stopTimer();

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch only logs it.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // Cancelling keeps onFinish, and with it activatePanic, from firing after the activity is
        // gone.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        stopCountDownSound();
        stopPanicSiren();
    }

    @Override
    public void onBackPressed() {
        // Back acts only on page 0, cancelling the countdown and closing; on the timer page it
        // does nothing.
        switch (nonSwipeViewPager.getCurrentItem()) {
            case 0: {
                stopPanic();
                break;
            }
        }
    }

    private void initialView() {
        nonSwipeViewPager = findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getSupportFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // With just two pages and a limit of 1, the page not on screen is kept alive.
        nonSwipeViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Stores both fragments in fields so the activity can call them directly; onCreate relies on
     * panicHomeFragment being set here before setTimerText.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<>();
        panicHomeFragment = new PanicHomeFragment();
        panicTimerFragment = new PanicTimerFragment();
        fList.add(panicHomeFragment);
        fList.add(panicTimerFragment);
        return fList;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Reached from the request listener's onRequestStarted in activatePanic.
     */
    public void showPanicTimerView() {
        nonSwipeViewPager.setCurrentItem(1);
        panicTimerFragment.resetTimer();
        startPanicSiren(this);
    }

    public void proceedPanic() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        activatePanic();
    }

    public void stopPanic() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    public void startTimer() {
        if(countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void startCountDownSound() {
        // Creates a player only when none exists or the current one has stopped, so overlapping
        // calls do not stack sounds.
        if(mediaPlayer == null || !mediaPlayer.isPlaying()) {
            mediaPlayer = MediaPlayer.create(PanicActivity.this, R.raw.bleep);
            mediaPlayer.start();
        }
    }

    private void stopCountDownSound() {
        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /**
     * Runs on the thread that calls it, including from the timer's onFinish, and may sleep there.
     * With locTry 2 it checks for a location at most three times, with a 200 ms sleep after each
     * check, up to 600 ms. Without a fix, latitude and longitude stay empty strings and are sent
     * that way.
     */
    private void activatePanic() {
        String latitude = "";
        String longitude = "";
        int locTry = 2;

        // wait briefly for a location fix; an interrupted wait resumes with the remaining tries
        while (true) {
            try {
                while (true) {
                    if(ManageGooglePlayService.getLastLocation() != null) {
                        latitude = ManageGooglePlayService.getLastLocation().getLatitude() + "";
                        longitude = ManageGooglePlayService.getLastLocation().getLongitude() + "";
                        break;
                    }
                    Thread.sleep(200);
                    if (locTry <= 0) {
                        break;
                    }
                    locTry--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }

            // Sends the stored user token and the selected group's ID with whatever coordinates
            // were found.
            RequestApi.getInstance().panicActivate(getApplicationContext(), UserSettingManager.getUserSetting().getToken(), GroupManager.getSelectedGroup().getGroupID(), latitude, longitude, new ApiRequestListener<String>() {
                @Override
                public void onRequestStarted() throws Exception {
                    super.onRequestStarted();
                    try {
                        // An exception while switching to the timer view is only logged and does
                        // not propagate out of onRequestStarted.
                        showPanicTimerView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestCompleted(String response) throws Exception {
                    super.onRequestCompleted(response);
                    LogManager.ShowLog("bc207_panic ", "show active panic response " + response);
                }

                @Override
                public void onRequestError(VolleyError error) throws Exception {
                    super.onRequestError(error);
                    LogManager.ShowLog("bc207_panic ", "show active panic error " + error.getMessage());
                }
            });
            // Leaves the outer retry loop after exactly one request has been issued.
            return;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogManager.ShowLog("bc207_panic ", "receive broadcast");
            // requireNonNull throws on an Intent without an action rather than matching no case.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "maxim_force_logout_filter": {
                    PanicActivity.this.finish();
                    break;
                }
            }
        }
    };
}
