/*
 * Maps air-conditioner mode rows between the Aircond table and Aircond objects through the shared
 * MyDBHandler. Each row is one mode of one unit, keyed by unit, mode, panel and group, so a unit
 * with three modes takes three rows. Rows are added one at a time, read back per group and panel
 * (or per group, panel and area) through convert, and deleted either all at once or per group and
 * panel. updateAircond marks which mode of a unit is active by clearing status on all of its rows
 * before setting it on one. The create and drop methods only build SQL text for the caller to run.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Aircond;

import java.util.ArrayList;

public class AircondDB {

    /**
     * Shared helper that owns the database; every method opens it through getWritableDatabase,
     * including the read-only queries.
     */
    private MyDBHandler myDBHandler;

    private static final String TABLE_AIRCOND = "Aircond";
    private static final String COLUMN_AIRCONDID = "aircondID";
    private static final String COLUMN_MODEID = "modeID";
    private static final String COLUMN_MODENAME = "modeName";
    private static final String COLUMN_AREAID = "areaID";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_PANELID = "panelID";

    public AircondDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void addAircond(Aircond aircond) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_AIRCONDID, aircond.getAircondID());
        cv.put(COLUMN_MODEID, aircond.getModeID());
        cv.put(COLUMN_MODENAME, aircond.getModeName());
        cv.put(COLUMN_AREAID, aircond.getAreaID());
        cv.put(COLUMN_STATUS, aircond.getStatus());
        cv.put(COLUMN_GROUPID, aircond.getGroupID());
        cv.put(COLUMN_PANELID, aircond.getPanelID());

        // insert reports failure by returning -1 rather than throwing, so adding a row with an
        // existing unit, mode, panel and group leaves the stored row unchanged and the call does
        // nothing.
        myDBHandler.getWritableDatabase().insert(TABLE_AIRCOND, null, cv);
    }

    public void deleteAircond() {
        // Empties the table for every group and panel; the overload below limits the delete to one
        // group and panel.
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_AIRCOND);
    }

    public void deleteAircond(String groupID, String panelID) {
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_AIRCOND +" WHERE " + COLUMN_GROUPID +" =?" + " AND " + COLUMN_PANELID +" =?",
                new String[]{groupID, panelID});
    }

    public ArrayList<Aircond> getAirconds(String groupID, String panelID) {
        String sql = "Select * FROM " + TABLE_AIRCOND +" WHERE " + COLUMN_GROUPID +" =?" + " AND " + COLUMN_PANELID +" =?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID, panelID});
        ArrayList<Aircond> aircondArrayList = new ArrayList<>();

        // moveToNext starts before the first row, so an empty result skips the loop and returns an
        // empty list, never null.
        while (cursor.moveToNext()) {
            Aircond aircond = convert(cursor);
            aircondArrayList.add(aircond);
        }
        cursor.close();
        return aircondArrayList;
    }

    public ArrayList<Aircond> getAirconds(String groupID, String panelID, String areaID) {
        // Same as the two-argument query, narrowed to one area; rows of the same panel in other
        // areas are left out.
        String sql = "Select * FROM " + TABLE_AIRCOND +" WHERE " + COLUMN_GROUPID +" =? AND " + COLUMN_PANELID +" =? AND "+ COLUMN_AREAID +" =?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID, panelID, areaID});
        ArrayList<Aircond> aircondArrayList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Aircond aircond = convert(cursor);
            aircondArrayList.add(aircond);
        }
        cursor.close();
        return aircondArrayList;
    }

    public void updateAircond(Aircond aircond) {
        SQLiteDatabase sql = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // First pass: clear status on every mode row of this unit in its area, panel and group, so
        // no previously active mode stays marked.
        cv.put(COLUMN_STATUS, 0);
        sql.update(TABLE_AIRCOND, cv, COLUMN_AIRCONDID + " =?" +"AND " + COLUMN_AREAID + " =?" +" AND " + COLUMN_PANELID + " =?" +" AND " + COLUMN_GROUPID +" =?",
                new String[]{aircond.getAircondID(), aircond.getAreaID(), aircond.getPanelID(), aircond.getGroupID()});

        ContentValues cv1 = new ContentValues();
        // Second pass: set status 1 only on the row whose mode equals the aircond's modeID.
        // Example: unit A with modes 1, 2 and 3 and modeID 2 ends with statuses 0, 1, 0. If no row
        // has that mode, all of them stay 0.
        cv1.put(COLUMN_STATUS, 1);
        sql.update(TABLE_AIRCOND, cv1, COLUMN_AIRCONDID + " =?" +"AND " + COLUMN_AREAID + " =?" +" AND " + COLUMN_PANELID + " =?" +" AND " + COLUMN_GROUPID +" =?"
                +" AND " + COLUMN_MODEID + " =?", new String[]{aircond.getAircondID(), aircond.getAreaID(), aircond.getPanelID(), aircond.getGroupID(), aircond.getModeID()});
    }

    private Aircond convert(Cursor cursor) {
        // Columns are found by name; status is read with getInt, which yields 0 for a NULL value.
        Aircond aircond = new Aircond(cursor.getString(cursor.getColumnIndex(COLUMN_AIRCONDID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_MODEID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_MODENAME))
                , cursor.getString(cursor.getColumnIndex(COLUMN_AREAID))
                , cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS))
                , cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_PANELID)));
        return aircond;
    }

    public String createAircondTable() {
        // Status is the only INTEGER column, and area is not part of the composite key, so the
        // same unit and mode cannot be stored under two areas of one panel and group.
        String CREATE_AIRCOND_TABLE = "CREATE TABLE " + TABLE_AIRCOND
                + "(" + COLUMN_AIRCONDID + " TEXT,"
                + COLUMN_MODEID + " TEXT,"
                + COLUMN_MODENAME + " TEXT,"
                + COLUMN_AREAID + " TEXT,"
                + COLUMN_STATUS + " INTEGER,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_PANELID + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_AIRCONDID + "," + COLUMN_MODEID + "," + COLUMN_PANELID + "," + COLUMN_GROUPID + ")" + ")";
        return CREATE_AIRCOND_TABLE;
    }
    public String dropAircondTable() {
        // IF EXISTS lets the statement succeed when the table was never created.
        String DROP_AIRCOND_TABLE = "DROP TABLE IF EXISTS " + TABLE_AIRCOND;
        return DROP_AIRCOND_TABLE;
    }
}
