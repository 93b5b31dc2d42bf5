/*
 * Caches the single user setting read from MyDBHandler and forwards add, update and delete to it.
 * Writes do not refresh the cache; loadUserSetting must run again.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserSetting;

public class UserSettingManager {

    /**
     * Null until loadUserSetting runs, and holds whatever the database returned at that moment.
     */
    private static UserSetting userSetting;

    public static void loadUserSetting( MyDBHandler myDBHandler) {
        userSetting = myDBHandler.getUserSetting();
    }

    public static UserSetting getUserSetting() {
        return userSetting;
    }

    public static void addUserSetting( MyDBHandler myDBHandler, UserSetting userSetting) {
        myDBHandler.addUserSetting(userSetting);
    }

    public static void updateUserSetting( MyDBHandler myDBHandler, UserSetting userSetting) {
        myDBHandler.updateUserSetting(userSetting);
    }

    public static void deleteUserSetting( MyDBHandler myDBHandler) {
        myDBHandler.deleteUserSetting();
    }
}
