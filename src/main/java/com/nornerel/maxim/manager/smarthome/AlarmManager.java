/*
 * Wraps MyDBHandler calls for alarms and group alarms and holds drawable IDs for the alarm icons.
 * Only loadAlarms fills the static cache. The getAlarms overloads that take a handler query the
 * database directly and leave the cache unchanged.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.smarthome.Alarm;

import java.util.ArrayList;

/**
 * Static cache of alarms for one group, filled by loadAlarms and read by getAreaNameByID.
 */
public class AlarmManager {
    /**
     * Null until loadAlarms runs, so getAlarms() can return null.
     */
    private static ArrayList<Alarm> alarms;

    public static void loadAlarms(MyDBHandler myDBHandler, String groupID) {
        alarms = myDBHandler.getAlarms(groupID);
    }

    public static ArrayList<Alarm> getAlarms() {
        return alarms;
    }

    public static void addAlarm(MyDBHandler myDBHandler, Alarm alarm) {
        myDBHandler.addAlarm(alarm);
    }

    public static void updateAlarm(MyDBHandler myDBHandler, Alarm alarm) {
        myDBHandler.updateAlarm(alarm);
    }


    /**
     * Calls the handler overload that takes no group ID, on every call. The result is returned to
     * the caller and not stored.
     */
    public static ArrayList<Alarm> getAlarms(MyDBHandler myDBHandler){
        return myDBHandler.getAlarms();
    }


    public static ArrayList<Alarm> getAlarms(MyDBHandler myDBHandler, String groupID) {
        return myDBHandler.getAlarms(groupID);
    }

    public static void deleteAlarm(MyDBHandler myDBHandler) {
        myDBHandler.deleteAlarm();
    }

    public static void deleteAlarm(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteAlarm(groupID);
    }

    public static void addGroupAlarm(MyDBHandler myDBHandler, GroupAlarm groupAlarm) {
        myDBHandler.addGroupAlarm(groupAlarm);
    }

    public static GroupAlarm getGroupAlarm(MyDBHandler myDBHandler, String groupID) {
        return myDBHandler.getGroupAlarm(groupID);
    }

    public static void deleteGroupAlarm(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupAlarm();
    }

    public static void deleteGroupAlarm(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteGroupAlarm(groupID);
    }

    /**
     * Drawable resource IDs from R for the disarmed, armed, shield-disarmed and shield-armed
     * icons.
     */
    public static final int ALARM_ICON_DISARM = R.drawable.image_disarm_v2;
    public static final int ALARM_ICON_ARM = R.drawable.image_arm;
    public static final int ALARM_ICON_SHIELD_DISARM = R.drawable.image_disarm_shield;
    public static final int ALARM_ICON_SHIELD_ARM = R.drawable.image_arm_shield;

    /**
     * Scans the cached list in order and returns the area name of the first alarm whose area ID
     * equals areaID. It returns an empty string when loadAlarms has not run or nothing matches,
     * and this includes a null areaID, since equals never matches null.
     */
    public static String getAreaNameByID(String areaID){
        if(alarms != null){
            for(Alarm alarm: alarms){
                if(alarm.getAreaID().equals(areaID)){
                    return alarm.getAreaName();
                }
            }
        }
        return "";
    }



}
