/*
 * Caches per-group defect form settings in a local SQLite table: unit and owner, floor plan type
 * and image URL, and the location and defect option values as text. addDefectFormOption inserts
 * one row per call, getDefectFormOptions returns a group's rows through convert, and rows are
 * removed for all groups or for one group.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;

import java.util.ArrayList;

public class DefectFormOptionDB {
    private static final String TABLE_DEFECT_FORM_OPTION = "DefectFormOption";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_UNIT_ID = "unit_id";
    private static final String COLUMN_OWNER_NAME = "owner_name";
    private static final String COLUMN_FLOOR_PLAN_TYPE = "floor_plan_type";
    private static final String COLUMN_FLOOR_PLAN_IMAGE_URL = "floor_plan_image_url";
    private static final String COLUMN_OPTION_LOCATIONS = "option_locations";
    private static final String COLUMN_OPTION_DEFECTS = "option_defects";

    private MyDBHandler myDBHandler;

    public DefectFormOptionDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteDefectFormOption() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_FORM_OPTION);
    }

    /**
     * String.valueOf turns a null groupId into the text "null", which matches no row whose
     * group_id is SQL NULL.
     */
    public void deleteDefectFormOption(String groupId) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_FORM_OPTION + " WHERE " + COLUMN_GROUP_ID + " = ?",
                new Object[]{String.valueOf(groupId)});
    }

    /**
     * Returns every row for the group, possibly several, in cursor order; no match yields an empty
     * list.
     */
    public ArrayList<DefectFormOption> getDefectFormOptions(String groupId) {
        String query = "Select * FROM " + TABLE_DEFECT_FORM_OPTION + " WHERE " + COLUMN_GROUP_ID + " = ?";
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId)});

        ArrayList<DefectFormOption> defectFormOptions = new ArrayList<>();

        while (cursor.moveToNext()) {
            defectFormOptions.add(convert(cursor));
        }

        cursor.close();

        return defectFormOptions;
    }

    /**
     * Adds a new row on each call with no check for an existing one, so calling it twice for the
     * same group and unit leaves two rows for getDefectFormOptions to return.
     */
    public void addDefectFormOption(DefectFormOption defectFormOption) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_GROUP_ID, defectFormOption.getGroupId());
        values.put(COLUMN_UNIT_ID, defectFormOption.getUnitId());
        values.put(COLUMN_OWNER_NAME, defectFormOption.getOwnerName());
        values.put(COLUMN_FLOOR_PLAN_TYPE, defectFormOption.getFloorPlanType());
        values.put(COLUMN_FLOOR_PLAN_IMAGE_URL, defectFormOption.getFloorPlanImageUrl());
        values.put(COLUMN_OPTION_LOCATIONS, defectFormOption.getOptionLocations());
        values.put(COLUMN_OPTION_DEFECTS, defectFormOption.getOptionDefects());
        this.myDBHandler.getWritableDatabase().insert(TABLE_DEFECT_FORM_OPTION, null, values);
    }

    private DefectFormOption convert(Cursor cursor) {
        DefectFormOption defectFormOption = new DefectFormOption();
        defectFormOption.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        defectFormOption.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
        // unit_id is the only INTEGER data column in this table, so it is read with getInt, unlike
        // unit_id in the case and draft tables, where it is TEXT.
        defectFormOption.setUnitId(cursor.getInt(cursor.getColumnIndex(COLUMN_UNIT_ID)));
        defectFormOption.setOwnerName(cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NAME)));
        defectFormOption.setFloorPlanType(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_TYPE)));
        defectFormOption.setFloorPlanImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_IMAGE_URL)));
        defectFormOption.setOptionLocations(cursor.getString(cursor.getColumnIndex(COLUMN_OPTION_LOCATIONS)));
        defectFormOption.setOptionDefects(cursor.getString(cursor.getColumnIndex(COLUMN_OPTION_DEFECTS)));

        return defectFormOption;
    }

    /**
     * Must run on a database where this table does not exist yet, since the CREATE has no IF NOT
     * EXISTS.
     */
    public void updateDatabase9(SQLiteDatabase db) {
        db.execSQL(createDefectFormOptionTable());
    }

    /**
     * Schema used by convert and addDefectFormOption; option_locations and option_defects are
     * TEXT, so whatever they hold is stored as one string per row.
     */
    public String createDefectFormOptionTable() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(TABLE_DEFECT_FORM_OPTION).append("(");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY,");
        sb.append(COLUMN_GROUP_ID).append(" TEXT,");
        sb.append(COLUMN_UNIT_ID).append(" INTEGER,");
        sb.append(COLUMN_OWNER_NAME).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_TYPE).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_IMAGE_URL).append(" TEXT,");
        sb.append(COLUMN_OPTION_LOCATIONS).append(" TEXT,");
        sb.append(COLUMN_OPTION_DEFECTS).append(" TEXT");

        sb.append(")");
        return sb.toString();
    }

    public String dropDefectFormOptionTable() {
        return "DROP TABLE IF EXISTS " + TABLE_DEFECT_FORM_OPTION;
    }
}
