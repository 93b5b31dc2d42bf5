/*
 * Passes notification reads and writes straight to the database handler without keeping a cache,
 * and picks an icon for a notification from its message string. The icon choice takes two steps:
 * the message is first turned into a numeric type, then the type into a drawable resource.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;

import java.util.ArrayList;

public class NotificationManager
{
    /**
     * Read state is held as the strings "0" and "1" rather than as numbers or booleans.
     */
    public static final String NOTIFICATION_STATUS_UNREAD = "0";
    public static final String NOTIFICATION_STATUS_READ = "1";

    private static final int NOTIFICATION_ICON_GROUP = R.drawable.image_notify_group;
    private static final int NOTIFICATION_ICON_VMS = R.drawable.image_notify_visitor;
    private static final int NOTIFICATION_ICON_PANIC = R.drawable.image_notify_panic;
    private static final int NOTIFICATION_ICON_FOLLOWME = R.drawable.image_notify_followme;

    static public ArrayList<NotificationInfo> getNotification(MyDBHandler myDBHandler)
    {
        return myDBHandler.getNotification();
    }

    static public void addNotification(MyDBHandler myDBHandler, NotificationInfo notificationInfo)
    {
        myDBHandler.addNotification(notificationInfo);
    }

    static public void updateNotification(MyDBHandler myDBHandler, NotificationInfo notificationInfo)
    {
        myDBHandler.updateNotification(notificationInfo);
    }

    static public void deleteNotification(MyDBHandler myDBHandler)
    {
        myDBHandler.deleteNotification();
    }

    static public boolean isNotificationExist(MyDBHandler myDBHandler, int id)
    {
        // Checks by numeric id in the database; nothing in this class keeps a copy of the
        // notifications.
        return myDBHandler.isNotificationExist(id);
    }

    /**
     * Returns a drawable resource id; any message that is not recognised still gets the group
     * icon.
     */
    static public int getImageByType(String message)
    {
        // Stays -1 when the message matches none of the cases below, so the second switch has no
        // branch for it.
        int type = -1;

        // A switch on a String throws NullPointerException when message is null, so callers must
        // pass a non-null message.
        switch (message)
        {
            case "group_invitation":
                type = 1;
                break;
            case "group_user_joined":
                type = 0;
                break;
            case "group_update":
                type = 2;
                break;
            case "vms":
                type = 3;
                break;
            case "panic":
                type = 4;
                break;
            case "followme":
                type = 5;
                break;
        }

        // The group icon is the fallback: an unknown message such as "other" keeps type -1,
        // matches no case and returns this value.
        int imageResourceId = NOTIFICATION_ICON_GROUP;

        switch (type)
        {
            // Types 0, 1 and 2 all come from group messages, so they share one icon; for example
            // "group_update" gives 2 and then the group icon.
            case 0:
            case 1:
            case 2:
                imageResourceId = NOTIFICATION_ICON_GROUP;
                break;
            case 3:
                imageResourceId = NOTIFICATION_ICON_VMS;
                break;
            // For example "panic" gives type 4 in the first switch and so the panic icon here.
            case 4:
                imageResourceId = NOTIFICATION_ICON_PANIC;
                break;
            case 5:
                imageResourceId = NOTIFICATION_ICON_FOLLOWME;
                break;
        }

        return imageResourceId;
    }
}
