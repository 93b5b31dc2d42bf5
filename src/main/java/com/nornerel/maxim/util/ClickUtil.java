/*
 * Debounces taps and disarm actions using static timestamps from SystemClock.elapsedRealtime. Both
 * click checks share lastClickTime, so the short and long checks affect each other. Each check
 * returns true inside its window and otherwise records the current time and returns false; for
 * example, a tap 300 ms after an accepted one is rejected.
 */
package com.nornerel.maxim.util;

import android.os.SystemClock;

public class ClickUtil {

    private static long lastClickTime;
    private static long lastDisarmTime;

    public static boolean isClickEventRunning() {

        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    public static boolean isClickEventRunningLong() {

        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    public static boolean isRecentlyDisarmed() {

        if ((SystemClock.elapsedRealtime() - lastDisarmTime) < 5000) {
            return true;
        }
        lastDisarmTime = SystemClock.elapsedRealtime();
        return false;
    }

    public static void updateLastDisarmTime() {
        lastDisarmTime = SystemClock.elapsedRealtime();
    }
}
