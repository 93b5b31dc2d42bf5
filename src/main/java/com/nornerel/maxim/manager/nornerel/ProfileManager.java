/*
 * Caches one Profile from MyDBHandler in a static field and passes profile writes straight to the
 * handler. getProfile returns only what loadProfiles last cached, and add, update and delete do
 * not refresh that cache, so a reload is needed to see them.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Profile;

public class ProfileManager {

    private static Profile profile;

    /**
     * Takes the first row of getProfiles; when there are none the cached profile stays as it was,
     * null if nothing was ever loaded.
     */
    public static void loadProfiles(MyDBHandler dbHandler) {
        if(isProfileExist(dbHandler)){
            profile = (Profile) dbHandler.getProfiles().get(0);
        }
    }

    public static Profile getProfile() {
        return profile;
    }

    public static void addProfile(MyDBHandler dbHandler, Profile profile){
        dbHandler.addProfile(profile);
    }

    public static void updateProfile(MyDBHandler dbHandler, Profile profile){
        dbHandler.updateProfile(profile);
    }

    public static void updateProfileNotification(MyDBHandler dbHandler, Profile profile){
        dbHandler.updateProfileNotification(profile);
    }

    public static void deleteProfile(MyDBHandler dbHandler){
        dbHandler.deleteProfile();
    }

    public static boolean isProfileExist(MyDBHandler dbHandler) {
        return dbHandler.getProfiles().size() > 0;
    }

}
