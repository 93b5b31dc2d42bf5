/*
 * Posts the app's notifications: general messages whose tap opens SplashActivity, and the ongoing
 * notification that keeps the intercom service in the foreground. Each posting method first
 * registers the channel it uses, then builds the notification with NotificationCompat and hands it
 * to the system. cancelAllNotification clears what this app has posted.
 */
package com.nornerel.maxim.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.view.activity.SplashActivity;

/**
 * Notifications posted by the app itself. A tap opens the app through SplashActivity, which
 * passes the extras on to MainActivity.
 */
public class LocalNotification {

    private final static String CHANNEL_ID = "maxim_general_channel";
    private final static String INTERCOM_CHANNEL_ID = "maxim_intercom_channel";
    /**
     * Fixed ID, so a second call for the intercom service updates the same foreground notification
     * rather than adding another one.
     */
    private final static int INTERCOM_NOTIFICATION_ID = 1000;
    /**
     * Each general notification takes the next ID, so a new one is added beside earlier ones
     * instead of replacing them; being a static field, the count starts again at 0 whenever the
     * class is loaded in a new process.
     */
    private static int notificationID = 0;

    public static void sendNotification(Context context, String message) {
        sendNotification(context, context.getString(R.string.app_name), message);
    }

    public static void sendNotification(Context context, String title, String message) {
        createChannel(context, CHANNEL_ID, context.getString(R.string.utils_notificationChannel), NotificationManager.IMPORTANCE_HIGH);

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context such as a service start the screen; CLEAR_TOP drops
        // any screens above an existing SplashActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from Android 6 and is required from Android 12, where every
        // PendingIntent must state whether it may be changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 and an equal intent give every general notification the same
        // PendingIntent, which FLAG_UPDATE_CURRENT reuses and updates.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.utils_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID++, builder.build());
    }

    // puts the intercom service in the foreground while it registers
    public static void sendIntercomForegroundNotification(Service service) {
        // Low importance, so the channel shows the ongoing notice without sound.
        createChannel(service, INTERCOM_CHANNEL_ID, service.getString(R.string.utils_intercomChannel), NotificationManager.IMPORTANCE_LOW);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, INTERCOM_CHANNEL_ID)
                .setSmallIcon(R.drawable.utils_notification_icon)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.utils_intercomRunning))
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // On Android 8 and later the foreground notification must belong to a channel, which is
        // why the channel is registered first.
        service.startForeground(INTERCOM_NOTIFICATION_ID, builder.build());
    }

    public static void cancelAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Channels exist only from Android 8; below that the builder's channel ID is ignored.
     * Registering a channel that already exists is allowed, so each post can call this.
     */
    private static void createChannel(Context context, String channelID, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(channelID, name, importance));
        }
    }
}
