package com.nornerel.maxim.sip;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

/**
 * A service whose work runs in order on one worker thread. The worker is shared and outlives a
 * service instance, so jobs queued in onDestroy still run after it returns.
 */
public abstract class BackgroundService extends Service {

    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (BackgroundService.class) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new HandlerThread("BackgroundService");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
        }
    }

    protected void enqueueJob(Runnable job) {
        workerHandler.post(job);
    }

    protected void enqueueJob(Runnable job, long delayMillis) {
        workerHandler.postDelayed(job, delayMillis);
    }

    /**
     * Keeps the CPU awake while the service lives; taken once and released in onDestroy.
     */
    protected synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "maxim:" + getClass().getSimpleName());
            wakeLock.acquire();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
