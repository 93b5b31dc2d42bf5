/*
 * Saves meeting-minute entries per group in a SQLite table reached through the shared MyDBHandler,
 * and reads them back as MeetingMinute objects. Inserts copy four fields from the entity and leave
 * the row ID for SQLite to assign. Reads select by group ID and map the rows through convert. The
 * schema comes from createMeetingMinuteTable, which updateDatabase8 executes, and
 * dropMeetingMinuteTable returns the drop statement for the same table.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;

import java.util.ArrayList;

public class MeetingMinuteDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_MEETINGMINUTE = "MeetingMinute";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_MEETINGMINUTEID = "meetingMinuteID";
    private static final String COLUMN_MEETINGMINUTEFILE = "meetingMinuteFile";
    private static final String COLUMN_MEETINGMINUTEDESCRIPTION = "meetingMinuteDescription";
    private static final String COLUMN_GROUPID = "groupID";

    public MeetingMinuteDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteMeetingMinute() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // This delete has no condition, so the minutes of all groups are removed.
        db.execSQL("delete from " + TABLE_MEETINGMINUTE);
    }

    public void deleteMeetingMinute(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The group ID travels as a bound argument, and only rows whose groupID equals it exactly
        // are removed.
        db.execSQL("delete from " + TABLE_MEETINGMINUTE + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    public ArrayList<MeetingMinute> getMeetingMinutes(String groupID) {
        ArrayList<MeetingMinute> meetingMinutes = new ArrayList<MeetingMinute>();
        String query = "Select * FROM " + TABLE_MEETINGMINUTE + " WHERE " + COLUMN_GROUPID + "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // A writable handle serves even this read. The cursor is closed after the loop, and the
        // entities built from it hold copied values, so the returned list does not depend on the
        // cursor.
        Cursor cursor = db.rawQuery(query,new String[]{groupID});

        while (cursor.moveToNext()) {
            MeetingMinute meetingMinute = convert(cursor);
            meetingMinutes.add(meetingMinute);
        }
        cursor.close();

        return meetingMinutes;
    }

    public void addMeetingMinute(MeetingMinute meetingMinute) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEETINGMINUTEID, meetingMinute.getMeetingMinuteID());
        values.put(COLUMN_MEETINGMINUTEFILE, meetingMinute.getMeetingMinuteFile());
        values.put(COLUMN_MEETINGMINUTEDESCRIPTION, meetingMinute.getMeetingMinuteDescription());
        values.put(COLUMN_GROUPID, meetingMinute.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The new row's ID comes from SQLite, because ID is INTEGER PRIMARY KEY and is not in
        // values.
        db.insert(TABLE_MEETINGMINUTE, null, values);
    }

    // Converting Cursor to Object Class
    private MeetingMinute convert(Cursor cursor) {
        MeetingMinute meetingMinute = new MeetingMinute();
        // Lookups by name rely on the columns created in createMeetingMinuteTable; a missing
        // column makes getColumnIndex return -1.
        meetingMinute.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        meetingMinute.setMeetingMinuteID(cursor.getString(cursor.getColumnIndex(COLUMN_MEETINGMINUTEID)));
        meetingMinute.setMeetingMinuteFile(cursor.getString(cursor.getColumnIndex(COLUMN_MEETINGMINUTEFILE)));
        meetingMinute.setMeetingMinuteDescription(cursor.getString(cursor.getColumnIndex(COLUMN_MEETINGMINUTEDESCRIPTION)));
        meetingMinute.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return meetingMinute;
    }

    public void updateDatabase8(SQLiteDatabase db) {
        // Runs only the CREATE statement, on the database it is given; with no IF NOT EXISTS it
        // throws if MeetingMinute already exists.
        db.execSQL(createMeetingMinuteTable());
    }

    public String createMeetingMinuteTable() {
        String CREATE_MEETINGMINUTE_TABLE = "CREATE TABLE " + TABLE_MEETINGMINUTE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_MEETINGMINUTEID + " TEXT," + COLUMN_MEETINGMINUTEFILE + " TEXT,"
                + COLUMN_MEETINGMINUTEDESCRIPTION + " TEXT," +COLUMN_GROUPID+ " TEXT)";

        return CREATE_MEETINGMINUTE_TABLE;
    }

    public String dropMeetingMinuteTable(){
        // IF EXISTS keeps this from failing when the table was never made.
        return "DROP TABLE IF EXISTS "+TABLE_MEETINGMINUTE;
    }

}
