/*
 * Keeps a static list of security alerts loaded from MyDBHandler and filters it for pending panic
 * alerts, while lookups, inserts, updates and deletes go directly to the handler. The ALERT_STATUS
 * codes are the values compared against SecurityAlert.getStatus(). loadSecurityAlerts must run
 * before getPendingSecurityAlert, and writes do not refresh the cached list.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;

import java.util.ArrayList;

public class SecurityAlertManager {

    /**
     * Status codes run from 0 to 4; only the pending code is tested in this class.
     */
    public final static int ALERT_STATUS_PENDING = 0;
    public final static int ALERT_STATUS_ACCEPT = 1;
    public final static int ALERT_STATUS_REJECT = 2;
    public final static int ALERT_STATUS_RESOLVE = 3;
    public final static int ALERT_STATUS_STOP = 4;

    public static int PANIC_ICON_MARKER = R.drawable.image_panicgps;

    private static ArrayList<SecurityAlert> securityAlerts;

    public static void loadSecurityAlerts(MyDBHandler dbHandler) {
        securityAlerts = dbHandler.getSecurityAlerts();
    }

    /**
     * Builds a new list of alerts with status 0 whose topic contains "grp_panic_"; a pending alert
     * on another topic, or a panic alert with status 1, is left out. The cached list itself is not
     * changed.
     */
    public static ArrayList<SecurityAlert> getPendingSecurityAlert() {
        ArrayList<SecurityAlert> alerts = new ArrayList<>();
        for(int i = 0; i < securityAlerts.size(); i++){
            if(securityAlerts.get(i).getStatus() == ALERT_STATUS_PENDING && securityAlerts.get(i).getTopic().contains("grp_panic_")){
                alerts.add(securityAlerts.get(i));
            }
        }
        return alerts;
    }

    /**
     * Asks the database directly, so the result reflects writes made after the last load.
     */
    public static SecurityAlert getSecurityAlert(MyDBHandler dbHandler, SecurityAlert securityAlert) {
        return dbHandler.getSecurityAlert(securityAlert);
    }

    public static SecurityAlert getRelatedSecurityAlert(MyDBHandler dbHandler, String groupID, String senderUserID) {
        return dbHandler.getRelatedSecurityAlert(groupID, senderUserID);
    }

    public static SecurityAlert getSimilarSecurityAlert(MyDBHandler dbHandler, String groupID, String startTime, String senderUserID) {
        return dbHandler.getSimilarSecurityAlert(groupID, startTime, senderUserID);
    }

    public static void addSecurityAlert(MyDBHandler dbHandler, SecurityAlert securityAlert) {
        dbHandler.addSecurityAlert(securityAlert);
    }

    public static void updateSecurityAlert(MyDBHandler dbHandler, SecurityAlert securityAlert) {
        dbHandler.updateSecurityAlert(securityAlert);
    }

    public static void updateStatusSecurityAlert(MyDBHandler dbHandler, SecurityAlert securityAlert) {
        dbHandler.updateStatusSecurityAlert(securityAlert);
    }

    public static void deleteSecurityAlert(MyDBHandler dbHandler) {
        dbHandler.deleteSecurityAlert();
    }


}
