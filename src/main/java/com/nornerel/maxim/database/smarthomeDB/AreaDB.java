/*
 * Stores and reads Area rows in the Area table through the shared MyDBHandler, keyed by a single
 * text ID. Areas are added one at a time. They are fetched either as a set whose IDs start with a
 * given prefix or singly by area and group, and removed either all at once or by ID. Both readers
 * build objects through convert, and the table SQL is returned as text for the caller to execute.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Area;

import java.util.ArrayList;

public class AreaDB {

    private MyDBHandler myDBHandler;

    private static final String TABLE_AREA = "Area";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_AREAID = "areaID";
    private static final String COLUMN_AREANAME = "areaName";
    private static final String COLUMN_CONTROLLERID = "controllerID";
    private static final String COLUMN_GROUPID = "groupID";

    public AreaDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteArea() {
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_AREA);
    }

    public void addArea(Area area) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, area.getID());
        cv.put(COLUMN_AREAID, area.getAreaID());
        cv.put(COLUMN_AREANAME, area.getAreaName());
        cv.put(COLUMN_CONTROLLERID, area.getControllerID());
        cv.put(COLUMN_GROUPID, area.getGroupID());
        // ID is the primary key, so inserting an existing ID fails: insert returns -1 and the
        // stored row is kept.
        myDBHandler.getWritableDatabase().insert(TABLE_AREA, null, cv);
    }

    public ArrayList<Area> getAreas(String Id) {
        // Prefix match on ID
        String query = "Select * FROM " + TABLE_AREA + " WHERE " + COLUMN_ID + " LIKE ?";
        // Appending % makes LIKE a prefix match. For example, Id "G1" returns rows with ID "G1",
        // "G1-3" and so on. SQLite's LIKE ignores ASCII case, and any % or _ inside Id also act as
        // wildcards.
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(query, new String[]{Id + "%"});
        ArrayList<Area> areaArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Area area = convert(cursor);
            areaArrayList.add(area);
        }
        cursor.close();
        return areaArrayList;
    }

    public Area getArea(String area_id, String groupID) {
        String sql = "Select * FROM " + TABLE_AREA + " WHERE " + COLUMN_AREAID + " = ? AND " + COLUMN_GROUPID + " = ?";
        // String.valueOf turns a null argument into the text "null", so a null id is compared
        // against that text instead of failing.
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(area_id), String.valueOf(groupID)});
        // Only the first matching row is used; with no match the result is null, which callers
        // must handle.
        Area area = cursor.moveToNext() ? convert(cursor) : null;
        cursor.close();
        return area;
    }

    public void deleteArea(String ID) {
        // With no wildcard appended, LIKE matches IDs equal to the argument apart from ASCII case;
        // % or _ in the argument still widen the match.
        String sql = "delete from " + TABLE_AREA + " WHERE " + COLUMN_ID + " LIKE ?";
        myDBHandler.getWritableDatabase().execSQL(sql, new String[]{String.valueOf(ID)});
    }

    private Area convert(Cursor cursor) {
        Area area = new Area(cursor.getString(cursor.getColumnIndex(COLUMN_ID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_AREAID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_AREANAME))
                , cursor.getString(cursor.getColumnIndex(COLUMN_CONTROLLERID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return area;
    }

    public String createAreaTable() {
        String CREATE_AREA_TABLE = "CREATE TABLE " + TABLE_AREA
                + "(" + COLUMN_ID + " TEXT PRIMARY KEY,"
                + COLUMN_AREAID + " TEXT,"
                + COLUMN_AREANAME + " TEXT,"
                + COLUMN_CONTROLLERID + " TEXT," + COLUMN_GROUPID + " TEXT" + ")";
        return CREATE_AREA_TABLE;
    }

    public String dropAreaTable() {
        String DROP_AREA_TABLE = "DROP TABLE IF EXISTS " + TABLE_AREA;
        return DROP_AREA_TABLE;
    }
}
