/*
 * Tracks the IDs of panic alerts and message dialogs currently showing, in two process-wide static
 * lists; callers add an ID when one opens and remove it when it closes.
 */
package com.nornerel.maxim.manager.nornerel;

import java.util.ArrayList;

public class ActiveDialogManager {

    private static ArrayList<String> activePanicAlerts = new ArrayList<>();
    private static ArrayList<String> activeDialogs = new ArrayList<>();

    public static void addActivePanicAlerts(String funcID) {
        activePanicAlerts.add(funcID);
    }

    public static void removeActivePanicAlerts(String funcID) {
        // remove drops only the first matching ID, so an ID added twice needs two removals.
        activePanicAlerts.remove(funcID);
    }

    /**
     * Returns the live list itself, so a caller's changes alter the shared state directly.
     */
    public static ArrayList<String> getActivePanicAlerts() {
        return activePanicAlerts;
    }

    public static void addActiveDialogs(String msgID) {
        activeDialogs.add(msgID);
    }

    public static void removeActiveDialogs(String msgID) {
        activeDialogs.remove(msgID);
    }

    public static ArrayList<String> getActiveDialogs() {
        return activeDialogs;
    }

}
