/*
 * Keeps a static, process-wide cache of air-conditioner entries for one group and panel, and
 * passes add, update and delete calls straight to MyDBHandler without touching that cache.
 * getFilteredAirconds runs its own per-area query and sorts each row into a power-on item, a
 * power-off item or the returned mode list. Its two item fields are what getAircondOnItem and
 * getAircondOffItem return, so it must run before those getters.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Aircond;

import java.util.ArrayList;
import java.util.Locale;

public class AircondManager {

    /**
     * Null until loadAirconds runs. The add, update and delete methods do not refresh it.
     */
    private static ArrayList<Aircond> airconds;
    private static Aircond aircondOnItem;
    private static Aircond aircondOffItem;

    public static ArrayList<Aircond> getAirconds() {
        return airconds;
    }

    public static void loadAirconds(MyDBHandler myDBHandler, String groupID, String panelID) {
        airconds = myDBHandler.getAirconds(groupID, panelID);
    }

    public static Aircond getAircondOnItem() {
        return aircondOnItem;
    }

    public static Aircond getAircondOffItem() {
        return aircondOffItem;
    }

    public static void addAircond(MyDBHandler myDBHandler, Aircond aircond) {
        myDBHandler.addAircond(aircond);
    }

    public static void updateAircond(MyDBHandler myDBHandler, Aircond aircond) {
        myDBHandler.updateAircond(aircond);
    }

    public static void deleteAircond(MyDBHandler myDBHandler) {
        myDBHandler.deleteAircond();
    }

    public static void deleteAircond(MyDBHandler myDBHandler, String groupID, String panelID) {
        myDBHandler.deleteAircond(groupID, panelID);
    }

    public static ArrayList<Aircond> getFilteredAirconds(MyDBHandler myDBHandler, String groupID, String panelID, String areaID) {
        ArrayList<Aircond> filteredAircondList = new ArrayList<>();
        ArrayList<Aircond> aircondList = myDBHandler.getAirconds(groupID, panelID, areaID);
        // Both are cleared on every call, so an area with no on or off entry does not keep the
        // previous area's items.
        aircondOnItem = null;
        aircondOffItem = null;
        for (Aircond aircond : aircondList) {
            // "on" and "off" modes are kept apart from the regular mode list
            if (aircond.getModeName().toLowerCase(Locale.ENGLISH).split("\\*")[0].contains("on")) {
                aircondOnItem = aircond;
            } else if (aircond.getModeName().toLowerCase(Locale.ENGLISH).split("\\*")[0].contains("off")) {
                aircondOffItem = aircond;
            } else {
                filteredAircondList.add(aircond);
            }
        }

        return filteredAircondList;
    }
}
