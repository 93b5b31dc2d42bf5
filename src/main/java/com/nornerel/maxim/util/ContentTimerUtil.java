/*
 * Shows the time elapsed since a start moment as HH:MM:SS in a TextView, with two independent ways
 * to tick once a second. startTimer uses a java.util.Timer whose background task posts each update
 * to a Handler, capping the display at 99:59:59. initializeCountUpTimer reposts a Runnable on a
 * Handler every second with no cap, and runs its first update at once. Both paths recompute the
 * difference from the current time on each tick, so late ticks do not make the shown value drift.
 * The constructor sets the text to 00:00:00.
 */
package com.nornerel.maxim.util;

import android.os.Handler;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ContentTimerUtil {

    private Handler handler;
    private ContentTimerUtil.MyTimerTask timerTask;
    private Timer timer;
    private Calendar startCalendar;
    private TextView time_text;
    private Handler countUpHandler;
    private Runnable countUpRunnable;

    private String minutes = "", hours = "", seconds = "";
    private static final String DEFAULT_TIMER = "00";
    /**
     * Pads each field to at least two digits, e.g. 7 becomes 07 while 125 stays 125.
     */
    private static final DecimalFormat formatter = new DecimalFormat("00");

    public ContentTimerUtil(TextView time_text) {
        this.time_text = time_text;
        resetTimer();
    }

    public void startTimer(Calendar startCalendar) {

        this.startCalendar = startCalendar;

        // Any earlier Timer is cancelled first, so only one task updates the view.
        stopTimer();
        timer = new Timer();
        initializeTimerTask();

        // schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Stops only the Timer path; the count-up Handler path is stopped by stopCountUpTimer.
     */
    public void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private void resetTimer() {
        setTiming(DEFAULT_TIMER, DEFAULT_TIMER, DEFAULT_TIMER);
    }

    private class MyTimerTask extends TimerTask {

        Calendar currentCalendar;

        @Override
        public void run() {
            // Timer runs its task on a background thread, so the work is posted to handler and the
            // TextView is updated on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    currentCalendar = Calendar.getInstance();
                    long diff = currentCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();

                    // e.g. a diff of 3,725,000 ms gives hour 1, minute 2 and second 5, shown as
                    // 01:02:05.
                    long hourTmp = diff / 3600000L;

                    // Caps the display at 99:59:59
                    if (100 > hourTmp) {
                        seconds = formatter.format((diff / 1000L) % 60);
                        minutes = formatter.format((diff / 60000L) % 60);
                        hours = formatter.format(hourTmp);
                    } else {
                        seconds = "59";
                        minutes = "59";
                        hours = "99";
                    }
                    setTiming(hours, minutes, seconds);
                }
            });
        }
    }

    private void initializeTimerTask() {

        // new Handler() binds to the calling thread's Looper, so startTimer must be called from a
        // thread with a Looper, normally the main thread, for the updates to reach the TextView.
        handler = new Handler();
        timerTask = new ContentTimerUtil.MyTimerTask();
    }

    /**
     * Counts up from the given start date.
     * @param startDate the time to count from
     */
    public void initializeCountUpTimer(Calendar startDate) {

        // In case it is already running, stop it.
        stopCountUpTimer();

        // Same Looper requirement as the Timer path: the handler binds to the calling thread.
        countUpHandler = new Handler();
        countUpRunnable = new Runnable() {

            String hour, minute, second;

            @Override
            public void run() {

                long diff = Calendar.getInstance().getTimeInMillis() - startDate.getTimeInMillis();

                second = formatter.format((diff / 1000L) % 60);
                minute = formatter.format((diff / 60000L) % 60);
                // Hours are not capped here, so past 99 hours the field grows to three digits.
                hour = formatter.format(diff / 3600000L);

                setTiming(hour, minute, second);

                // Specify to check again.
                countUpHandler.postDelayed(countUpRunnable, 1000);
            }
        };
        // The first update runs synchronously on the calling thread; each run then schedules the
        // next one a second later.
        countUpRunnable.run();
    }

    /**
     * Stop the time setting for a consecutive timer.
     */
    public void stopCountUpTimer() {

        if (null != countUpHandler) {
            // Removing callbacks drops the pending repost, which ends the chain; the null handler
            // makes a later stop call do nothing.
            countUpHandler.removeCallbacks(countUpRunnable);
            countUpHandler = null;
        }
    }

    /**
     * Shows the time as HH:MM:SS on the screen
     */
    private void setTiming(String hour, String min, String sec) {
        if (null != time_text) {
            time_text.setText(hour + ":" + min + ":" + sec);
        }
    }
}
