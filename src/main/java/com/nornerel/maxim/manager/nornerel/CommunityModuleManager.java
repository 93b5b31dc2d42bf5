/*
 * Maps each community feature to a drawable resource ID and caches the community modules of one
 * group in a static list read from the database handler; adds, position updates and deletes are
 * passed to the handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CommunityModule;

import java.util.ArrayList;

public class CommunityModuleManager {

    /**
     * Resource IDs from the generated R class; they are not final, so a reassignment anywhere
     * changes the icon every later reader gets.
     */
    public static int COMMUNITY_ICON_CCTV = R.drawable.image_community_cctv;
    public static int COMMUNITY_ICON_VP = R.drawable.image_community_vp;
    public static int COMMUNITY_ICON_VAP = R.drawable.image_community_vap;
    public static int COMMUNITY_ICON_NOTICEBOARD = R.drawable.image_community_inbox;
    public static int COMMUNITY_ICON_FACILITY = R.drawable.image_community_facility;
    public static int COMMUNITY_ICON_DEFECT = R.drawable.image_community_defect;
    public static int COMMUNITY_ICON_CONSTRUCTION = R.drawable.image_community_construction;
    public static int COMMUNITY_ICON_PAYMENT = R.drawable.image_community_payment;
    public static int COMMUNITY_ICON_LOBBYACCESS = R.drawable.image_community_lobbyaccess;
    public static int COMMUNITY_ICON_VISITOR = R.drawable.image_community_visitor;
    public static int COMMUNITY_ICON_CARPARK = R.drawable.image_community_carpark;
    public static int COMMUNITY_ICON_FEEDBACK = R.drawable.image_community_feedback;
    public static int COMMUNITY_ICON_LIBRARY = R.drawable.image_community_library;
    public static int COMMUNITY_ICON_SMARTHOME = R.drawable.image_community_smarthome;
    public static int COMMUNITY_ICON_ACCOUNTING = R.drawable.image_community_accounting;

    /**
     * Null until loadCommunityModules runs, and not refreshed by the add, update or delete
     * methods.
     */
    private static ArrayList<CommunityModule> communityModules;

    public static void loadCommunityModules(MyDBHandler svDB, String groupID) {
        communityModules = svDB.getCommunityModule(groupID);
    }

    /**
     * Returns the cached list itself, so the caller shares any changes made to it.
     */
    public static ArrayList<CommunityModule> getCommunityModules() {
        return communityModules;
    }

    public static void addCommunityModule(MyDBHandler svDB, CommunityModule communityModule) {
        svDB.addCommunityModule(communityModule);
    }

    /**
     * Passes the whole module to the handler's general updateCommunityModule; the position is not
     * singled out here.
     */
    public static void updateCommunityModulePosition(MyDBHandler svDB, CommunityModule communityModule) {
        svDB.updateCommunityModule(communityModule);
    }

    public static void deleteCommunityModule(MyDBHandler svDB) {
        svDB.deleteCommunityModule();
    }

    /**
     * groupID selects which rows the handler removes, while the overload without it calls the
     * handler's no-argument delete.
     */
    public static void deleteCommunityModule(MyDBHandler svDB, String groupID) {
        svDB.deleteCommunityModule(groupID);
    }

}
