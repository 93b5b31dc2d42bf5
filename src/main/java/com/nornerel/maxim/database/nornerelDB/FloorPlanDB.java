/*
 * Stores floor plan records in SQLite, grouped by groupID. addFloorPlan inserts one row,
 * getFloorPlans returns all rows of one group as FloorPlan objects, and the two delete methods
 * clear either one group or the whole table. Each row has a database-generated ID alongside the
 * floorPlanID supplied by the entity, and only the generated ID is guaranteed unique. The create
 * and drop methods return SQL for the caller to execute.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FloorPlan;

import java.util.ArrayList;

public class FloorPlanDB {
    private MyDBHandler myDBHandler;

    public FloorPlanDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    private static final String TABLE_FLOORPLAN = "FloorPlan";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_FLOORPLANID = "floorPlanID";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_FLOORPLAN = "floorPlan";
    private static final String COLUMN_GROUPID = "groupID";

    public void deleteFloorPlan() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_FLOORPLAN);
    }

    /**
     * The bound parameter keeps groupID out of the SQL text; plans of other groups stay untouched.
     */
    public void deleteFloorPlan(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_FLOORPLAN + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    /**
     * Returns every plan of the group; if there are none, the list is empty rather than null.
     */
    public ArrayList<FloorPlan> getFloorPlans(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_FLOORPLAN + " WHERE " + COLUMN_GROUPID + "= ? ";
        Cursor cursor = database.rawQuery(query, new String[]{groupID});

        ArrayList<FloorPlan> floorPlans = new ArrayList<>();
        while (cursor.moveToNext()) {
            floorPlans.add(convert(cursor));
        }
        cursor.close();
        return floorPlans;
    }

    /**
     * ID is left out, so SQLite assigns it. floorPlanID has no unique constraint, so adding a plan
     * with an existing floorPlanID creates a second row instead of replacing the first.
     */
    public void addFloorPlan(FloorPlan floorPlan) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FLOORPLANID, floorPlan.getFloorPlanID());
        values.put(COLUMN_TYPE, floorPlan.getType());
        values.put(COLUMN_DESCRIPTION, floorPlan.getDescription());
        values.put(COLUMN_FLOORPLAN, floorPlan.getFloorPlan());
        values.put(COLUMN_GROUPID, floorPlan.getGroupID());
        database.insert(TABLE_FLOORPLAN, null, values);
    }

    /**
     * Unlike the insert, this copies the generated ID back into the entity with getInt, so plans
     * read from the table carry their row number while the other five fields are read as strings.
     */
    private FloorPlan convert(Cursor cursor) {
        FloorPlan floorPlan = new FloorPlan();
        floorPlan.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        floorPlan.setFloorPlanID(cursor.getString(cursor.getColumnIndex(COLUMN_FLOORPLANID)));
        floorPlan.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        floorPlan.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        floorPlan.setFloorPlan(cursor.getString(cursor.getColumnIndex(COLUMN_FLOORPLAN)));
        floorPlan.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return floorPlan;
    }

    /**
     * ID is the INTEGER PRIMARY KEY (rowid alias); floorPlanID, type, description, floorPlan and
     * groupID are plain TEXT columns that may repeat.
     */
    public String createFloorPlanTable() {
        String sql = "CREATE TABLE "+ TABLE_FLOORPLAN +"("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_FLOORPLANID + " TEXT,"
                + COLUMN_TYPE + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_FLOORPLAN + " TEXT,"
                + COLUMN_GROUPID + " TEXT)";
        return sql;
    }

    public String dropFloorPlanTable() {
        String sql = "DROP TABLE IF EXISTS " + TABLE_FLOORPLAN;
        return sql;
    }
}
