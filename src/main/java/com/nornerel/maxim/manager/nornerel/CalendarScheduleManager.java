/*
 * Keeps the calendar schedules for one group in a static list loaded from the database handler,
 * and forwards adds, deletes and existence checks to the handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;

import java.util.ArrayList;

public class CalendarScheduleManager {

    /**
     * Null until loadCalendarSchedules runs; later adds or deletes leave it stale until the next
     * load.
     */
    private static ArrayList<CalendarSchedule> calendarSchedules;

    public static void loadCalendarSchedules(MyDBHandler svDB, String groupID) {
        calendarSchedules = svDB.getCalendarSchedules(groupID);
    }

    public static ArrayList<CalendarSchedule> getCalendarSchedules() {
        return calendarSchedules;
    }

    public static void addCalendarSchedule(MyDBHandler svDB, CalendarSchedule calendar) {
        svDB.addCalendarSchedule(calendar);
    }

    public static void deleteCalendarSchedule(MyDBHandler svDB) {
        svDB.deleteCalendarSchedule();
    }

    public static void deleteCalendarSchedule(MyDBHandler svDB, String groupID) {
        svDB.deleteCalendarSchedule(groupID);
    }

    /**
     * Checks the database by ID, not the cached list.
     */
    public static boolean isCalendarScheduleExist(MyDBHandler svDB, String id) {
        return svDB.isCalendarScheduleExist(id);
    }

}
