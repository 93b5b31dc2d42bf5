/*
 * Stores and reads calendar schedule entries in a local SQLite table, scoped by group ID. The
 * create and drop statements are only returned as strings for a caller to execute, while the other
 * methods open the database through myDBHandler themselves. Each entity's reminder list is
 * flattened into a count plus two fixed date/notify-type column pairs on insert, and convert
 * rebuilds the list from those columns when reading rows back.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;

import java.util.ArrayList;

public class CalendarScheduleDB {

    /**
     * The table and column names are shared by the create statement, the insert and convert.
     * convert finds columns by name, so renaming a constant without changing the stored schema
     * makes the lookup fail.
     */
    private static final String TABLE_CALENDARSCHEDULE = "CalendarSchedule";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_CALENDARID = "calendarID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_USERID = "userID";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_DETAIL = "detail";
    private static final String COLUMN_STARTTIME = "startTime";
    private static final String COLUMN_ENDTIME = "endTime";
    /**
     * reminderAmount holds the size of the reminder list. Only two slots (date1/type1 and
     * date2/type2) exist to hold reminders.
     */
    private static final String COLUMN_REMINDERAMOUNT = "reminderAmount";
    private static final String COLUMN_REMINDERDATE1 = "reminderDate1";
    private static final String COLUMN_REMINDERNOTIFYTYPE1 = "reminderNotifyType1";
    private static final String COLUMN_REMINDERDATE2 = "reminderDate2";
    private static final String COLUMN_REMINDERNOTIFYTYPE2 = "reminderNotifyType2";
    private static final String COLUMN_DATAID = "dataID";
    private static final String COLUMN_TIMESLOT = "timeSlot";

    /**
     * Every query and write goes through this handler's getWritableDatabase, even the read-only
     * ones.
     */
    public MyDBHandler myDBHandler;


    public CalendarScheduleDB(MyDBHandler dbHandler){
        myDBHandler =dbHandler;
    }

    /**
     * Returns one entity per row whose groupID matches. If nothing matches, it returns an empty
     * list, never null.
     */
    public ArrayList<CalendarSchedule> getCalendarSchedules(String groupID){
        String query = "Select * FROM " + TABLE_CALENDARSCHEDULE + " WHERE " + COLUMN_GROUPID +" = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // String.valueOf turns a null groupID into the text "null", so a null argument matches
        // only rows that hold that literal text.
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(groupID)});

        ArrayList<CalendarSchedule> queryArrayList = new ArrayList<CalendarSchedule>();

        // convert reads only the cursor's current row, so it must be called once per moveToNext
        // step.
        while(cursor.moveToNext()){
            queryArrayList.add(convert(cursor));
        }

        // The cursor is closed only after every row has been converted, because the entities are
        // built from it.
        cursor.close();

        return queryArrayList;
    }

    /**
     * Removes every row in the table, whatever its group.
     */
    public void deleteCalendarSchedule(){
        String query = "delete from " + TABLE_CALENDARSCHEDULE;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * The groupID is bound directly, with no String.valueOf, so "= ?" is compared against whatever
     * value the binding supplies.
     */
    public void deleteCalendarSchedule(String groupID){
        String query = "delete from " + TABLE_CALENDARSCHEDULE +" WHERE " + COLUMN_GROUPID +" = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query,new String[]{groupID});
    }

    /**
     * Returns true if any row has this primary key. Callers can use it before addCalendarSchedule
     * to avoid a duplicate ID.
     */
    public boolean isCalendarScheduleExist(String id){
        String query = "Select * FROM " + TABLE_CALENDARSCHEDULE + " WHERE " + COLUMN_ID +" = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(id)});

        boolean isExist = false;
        if(cursor.getCount() > 0){
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * Inserts one row. The caller must supply the ID, because it is the text primary key.
     */
    public void addCalendarSchedule(CalendarSchedule cs){

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();

        // SQLiteDatabase.insert returns -1 and does not throw on a duplicate primary key. The
        // existing row stays and the new one is dropped.
        values.put(COLUMN_ID, cs.getID());
        values.put(COLUMN_CALENDARID, cs.getCalendarID());
        values.put(COLUMN_GROUPID, cs.getGroupID());
        values.put(COLUMN_USERID, cs.getUserID());
        values.put(COLUMN_TYPE, cs.getType());
        values.put(COLUMN_TITLE, cs.getTitle());
        values.put(COLUMN_DETAIL, cs.getDetail());
        values.put(COLUMN_STARTTIME, cs.getStartTime());
        values.put(COLUMN_ENDTIME, cs.getEndTime());
        values.put(COLUMN_DATAID, cs.getDataID());
        values.put(COLUMN_TIMESLOT, cs.getTimeSlot());

        // A null or empty list takes the else branch and stores amount 0, leaving all four
        // reminder columns NULL.
        final ArrayList<CalendarSchedule.Reminder> reminders = cs.getReminders();

        if(reminders != null && !reminders.isEmpty()){
            // The full list size is stored even though only two slots exist. For example, 3
            // reminders store amount 3 and fill both slots, and convert later rebuilds two
            // reminders from them.
            values.put(COLUMN_REMINDERAMOUNT, reminders.size());
            values.put(COLUMN_REMINDERDATE1, reminders.get(0).getDate());
            values.put(COLUMN_REMINDERNOTIFYTYPE1, reminders.get(0).getNotifyType());

            // The second slot is filled only when there is a second reminder. With exactly one
            // reminder, the date2/type2 columns stay NULL.
            if(reminders.size() > 1 ) {
                values.put(COLUMN_REMINDERDATE2, reminders.get(1).getDate());
                values.put(COLUMN_REMINDERNOTIFYTYPE2, reminders.get(1).getNotifyType());
            }
        } else {
            values.put(COLUMN_REMINDERAMOUNT, 0);
        }

        db.insert(TABLE_CALENDARSCHEDULE, null, values);
    }

    /**
     * Maps the cursor's current row to an entity. It reads all fields as strings except
     * reminderAmount, which it reads as an int.
     */
    private CalendarSchedule convert(Cursor cursor){
        CalendarSchedule calendarSchedule = new CalendarSchedule();
        calendarSchedule.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        calendarSchedule.setCalendarID(cursor.getString(cursor.getColumnIndex(COLUMN_CALENDARID)));
        calendarSchedule.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        calendarSchedule.setUserID(cursor.getString(cursor.getColumnIndex(COLUMN_USERID)));
        calendarSchedule.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        calendarSchedule.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        calendarSchedule.setDetail(cursor.getString(cursor.getColumnIndex(COLUMN_DETAIL)));
        calendarSchedule.setStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_STARTTIME)));
        calendarSchedule.setEndTime(cursor.getString(cursor.getColumnIndex(COLUMN_ENDTIME)));
        calendarSchedule.setDataID(cursor.getString(cursor.getColumnIndex(COLUMN_DATAID)));
        calendarSchedule.setTimeSlot(cursor.getString(cursor.getColumnIndex(COLUMN_TIMESLOT)));

        CalendarSchedule.Reminder reminder;
        // The count decides how many slots are read. Amount 1 reads slot 1 only, and any amount of
        // 2 or more reads both slots.
        int reminderAmount = cursor.getInt(cursor.getColumnIndex(COLUMN_REMINDERAMOUNT));
        ArrayList<CalendarSchedule.Reminder> reminders = new ArrayList<>();
        if(reminderAmount>0){
            reminder = new CalendarSchedule.Reminder();
            reminder.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_REMINDERDATE1)));
            reminder.setNotifyType(cursor.getString(cursor.getColumnIndex(COLUMN_REMINDERNOTIFYTYPE1)));
            reminders.add(reminder);
        }

        if(reminderAmount>1){
            reminder = new CalendarSchedule.Reminder();
            reminder.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_REMINDERDATE2)));
            reminder.setNotifyType(cursor.getString(cursor.getColumnIndex(COLUMN_REMINDERNOTIFYTYPE2)));
            reminders.add(reminder);
        }
        calendarSchedule.setReminders(reminders);

        return calendarSchedule;
    }

    public String createCalendarScheduleTable(){
        return "CREATE TABLE " + TABLE_CALENDARSCHEDULE + " (" +
                COLUMN_ID + " TEXT PRIMARY KEY," +
                COLUMN_CALENDARID + " TEXT," +
                COLUMN_GROUPID + " TEXT," +
                COLUMN_USERID + " TEXT," +
                COLUMN_TYPE + " TEXT," +
                COLUMN_TITLE + " TEXT," +
                COLUMN_DETAIL + " TEXT," +
                COLUMN_STARTTIME + " TEXT," +
                COLUMN_ENDTIME + " TEXT," +
                COLUMN_REMINDERAMOUNT + " INTEGER," +
                COLUMN_REMINDERDATE1 + " TEXT," +
                COLUMN_REMINDERNOTIFYTYPE1 + " TEXT," +
                COLUMN_REMINDERDATE2 + " TEXT," +
                COLUMN_REMINDERNOTIFYTYPE2 + " TEXT," +
                COLUMN_DATAID + " TEXT," +
                COLUMN_TIMESLOT + " TEXT"
                + ")";
    }

    /**
     * IF EXISTS lets this run safely before the table has been created.
     */
    public String dropCalendarScheduleTable(){
        return "DROP TABLE IF EXISTS " + TABLE_CALENDARSCHEDULE;
    }

}
