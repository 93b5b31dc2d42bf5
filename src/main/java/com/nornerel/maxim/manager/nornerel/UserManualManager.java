/*
 * Keeps the user manuals of one group cached after loadUserManuals and forwards inserts and
 * deletes to MyDBHandler without refreshing that cache. It also maps a manual's title to its icon
 * drawable.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserManual;

import java.util.ArrayList;

public class UserManualManager {

    /**
     * Null until loadUserManuals runs. Each load replaces the list with the database result for
     * that one group.
     */
    private static ArrayList<UserManual> userManuals;

    private static final int USERMANUAL_ICON_DEFAULT
            = R.drawable.image_library_usermanual;
    public static final int USERMANUAL_BANNER
            = R.drawable.image_banner_usermanual;
    private static final int USERMANUAL_ICON_AIRCONDITION
            = R.drawable.image_usermanual_aircondition;
    private static final int USERMANUAL_ICON_DVDPLAYER
            = R.drawable.image_usermanual_dvdplayer;
    private static final int USERMANUAL_ICON_KITCHENHOOD
            = R.drawable.image_usermanual_kitchenhood;
    private static final int USERMANUAL_ICON_REFRIGERATOR
            = R.drawable.image_usermanual_refrigerator;

    public static void loadUserManuals( MyDBHandler myDBHandler, String groupId) {
        userManuals = myDBHandler.getUserManuals(groupId);
    }

    public static ArrayList<UserManual> getUserManuals() {
        return userManuals;
    }

    /**
     * Writes go straight to the database; call loadUserManuals again to see them through
     * getUserManuals.
     */
    public static void addUserManual( MyDBHandler myDBHandler, UserManual userManual) {
        myDBHandler.addUserManual(userManual);
    }

    public static void deleteUserManual( MyDBHandler myDBHandler) {
        myDBHandler.deleteUserManual();
    }

    public static void deleteUserManual( MyDBHandler myDBHandler, String groupId) {
        myDBHandler.deleteUserManual(groupId);
    }

    /**
     * Matches the lower-cased title against four fixed names, and a null title throws. "Air
     * Condition" becomes "air condition", then index 0, then the air-condition icon. An unknown
     * title such as "Oven" gets -1 and the default library icon.
     */
    public static int getImageByTitle(String title) {

        int id;

        switch (title.toLowerCase()) {
            case "air condition":
                id = 0;break;
            case"dvd player":
                id = 1;break;
            case"kitchen hood":
                id = 2;break;
            case "refrigerator":
                id = 3;break;
            default:id=-1;break;
        }

        switch (id) {
            case 0:
                return USERMANUAL_ICON_AIRCONDITION;
            case 1:
                return USERMANUAL_ICON_DVDPLAYER;
            case 2:
                return USERMANUAL_ICON_KITCHENHOOD;
            case 3:
                return USERMANUAL_ICON_REFRIGERATOR;
            default:
                return USERMANUAL_ICON_DEFAULT;
        }
    }


}
