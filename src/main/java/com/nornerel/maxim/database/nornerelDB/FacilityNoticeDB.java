/*
 * Stores facility notices in a local SQLite table, grouped by groupID. Notices are added one row
 * at a time, read back per group as a list, and cleared either for one group or for the whole
 * table. The create and drop methods only build SQL text, so whoever sets up the database must run
 * the create statement before the other methods can use the table. Every method reaches the
 * database through the handler passed to the constructor.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;

import java.util.ArrayList;

public class FacilityNoticeDB {
    private MyDBHandler myDBHandler;
    /**
     * These names are used both in the schema string and in every query, so changing one here
     * keeps the table definition and the statements in step.
     */
    private static final String TABLE_FACILITYNOTICE = "FacilityNotice";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_SEQUENCES = "sequences";
    private static final String COLUMN_NOTICE = "notice";
    private static final String COLUMN_GROUPID = "groupID";

    public FacilityNoticeDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteFacilityNotice() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_FACILITYNOTICE);
    }

    /**
     * The groupID is passed as a bound argument rather than joined into the SQL text, and only
     * rows of that group are removed.
     */
    public void deleteFacilityNotice(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_FACILITYNOTICE + " WHERE " + COLUMN_GROUPID + " = ?", new String[]{groupID});
    }

    /**
     * Returns every row whose groupID equals the argument, in whatever order SQLite yields them; a
     * group with no rows gives an empty list, never null.
     */
    public ArrayList<FacilityNotice> getFacilityNotices(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_FACILITYNOTICE + " WHERE " + COLUMN_GROUPID + " =?";
        String[] array = {groupID};
        Cursor cursor = database.rawQuery(query, array);

        ArrayList<FacilityNotice> facilityNotices = new ArrayList<>();
        while (cursor.moveToNext()) {
            facilityNotices.add(convert(cursor));
        }
        cursor.close();
        return facilityNotices;
    }

    /**
     * ID is not put, so SQLite assigns the next rowid for this INTEGER PRIMARY KEY; adding the
     * same notice twice therefore stores two rows.
     */
    public void addFacilityNotice(FacilityNotice facilityNotice) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEQUENCES, facilityNotice.getSequences());
        values.put(COLUMN_NOTICE, facilityNotice.getNotice());
        values.put(COLUMN_GROUPID, facilityNotice.getGroupID());
        database.insert(TABLE_FACILITYNOTICE, null, values);
    }

    /**
     * Reads the current cursor row by column name, so it does not depend on column order; the ID
     * column is not copied into the entity.
     */
    private FacilityNotice convert(Cursor cursor) {
        FacilityNotice facilityNotice = new FacilityNotice();
        facilityNotice.setSequences(cursor.getString(cursor.getColumnIndex(COLUMN_SEQUENCES)));
        facilityNotice.setNotice(cursor.getString(cursor.getColumnIndex(COLUMN_NOTICE)));
        facilityNotice.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return facilityNotice;
    }

    /**
     * Returns the statement without running it; declaring ID as INTEGER PRIMARY KEY makes it the
     * rowid alias that inserts fill in.
     */
    public String createFacilityNoticeTable() {
        String sql = "CREATE TABLE " + TABLE_FACILITYNOTICE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_SEQUENCES + " TEXT," + COLUMN_NOTICE + " TEXT," + COLUMN_GROUPID + " TEXT)";
        return sql;
    }

    public String dropFacilityNoticeTable() {
        String sql = "DROP TABLE IF EXISTS " + TABLE_FACILITYNOTICE;
        return sql;
    }

}
