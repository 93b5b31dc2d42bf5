/*
 * Caches the smart-home panels of one group in a static list and forwards single-panel lookups,
 * adds and deletes to MyDBHandler. getSmartHomePanelByGroupID reads the database rather than the
 * cache, and the writes leave the cache as it was until loadSmartHomePanels is called again.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;

import java.util.ArrayList;

public class PanelManager {
    /**
     * Null before loadSmartHomePanels runs.
     */
    private static ArrayList<SmartHomePanel> smartHomePanels;

    public static void loadSmartHomePanels(MyDBHandler myDBHandler, String groupID) {
        smartHomePanels = myDBHandler.getSmartHomePanels(groupID);
    }

    public static ArrayList<SmartHomePanel> getSmartHomePanels() {
        return smartHomePanels;
    }

    public static void addSmartHomePanel(MyDBHandler myDBHandler, SmartHomePanel SmartHomePanel) {
        myDBHandler.addSmartHomePanel(SmartHomePanel);
    }

    public static SmartHomePanel getSmartHomePanelByGroupID(MyDBHandler myDBHandler, String groupID) {
        return myDBHandler.getSmartHomePanelByGroupID(groupID);
    }

    public static void deleteSmartHomePanel(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteSmartHomePanel(groupID);
    }

    public static void deleteSmartHomePanel(MyDBHandler myDBHandler) {
        myDBHandler.deleteSmartHomePanel();
    }

}
