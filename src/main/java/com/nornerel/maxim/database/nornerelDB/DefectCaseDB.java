/*
 * Stores defect case records in a local SQLite table and reads them back as DefectCase objects,
 * asking the shared MyDBHandler for a connection on every call. The column constants,
 * createDefectCaseTable, addDefectCases and convert all describe the same row layout, so adding a
 * column means updating all four together. Deletes, both queries and updates can be scoped to one
 * group through group_id, and the fetch methods map each row through convert. dropDefectCase only
 * returns SQL text, which the caller must execute.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectCase;

import java.util.ArrayList;

public class DefectCaseDB {
    /**
     * Table name used in every statement below; changing it points all reads and writes at a
     * different table in existing databases.
     */
    private static final String TABLE_DEFECT_CASE = "DefectCase";

    /**
     * Column names shared by the schema, inserts, queries and convert; each string must match the
     * CREATE TABLE text exactly, because convert looks columns up by name.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_UNIT_NAME = "unit_name";
    private static final String COLUMN_UNIT_TYPE = "unit_type";
    private static final String COLUMN_BLOCK = "block";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_UNIT = "unit";
    private static final String COLUMN_OWNER_NAME = "owner_name";
    private static final String COLUMN_UNIT_ID = "unit_id";
    private static final String COLUMN_ISSUE_ID = "issue_id";
    private static final String COLUMN_SRF_NO = "srf_no";
    private static final String COLUMN_ISSUE_STATUS = "issue_status";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_REPORTED_DATE = "reported_date";
    private static final String COLUMN_SUBMISSION_DATE = "submission_date";
    private static final String COLUMN_VERIFIED_DATE = "verified_date";
    private static final String COLUMN_TARGET_COMPLETION_DATE = "target_completion_date";
    private static final String COLUMN_COMPLETED_DATE = "completed_date";
    private static final String COLUMN_LOCATION_ID = "location_id";
    private static final String COLUMN_LOCATION = "location";
    private static final String COLUMN_DEFECT_ID = "defect_id";
    private static final String COLUMN_DEFECT = "defect";
    private static final String COLUMN_SUB_DEFECT_ID = "sub_defect_id";
    private static final String COLUMN_SUB_DEFECT = "sub_defect";
    private static final String COLUMN_DEFECT_DESCRIPTION = "defect_description";
    private static final String COLUMN_REASON = "reason";
    private static final String COLUMN_DEFECT_IMAGE_URL = "defect_image_url";
    private static final String COLUMN_RECTIFICATION_IMAGE_URL = "rectification_image_url";
    private static final String COLUMN_FLOOR_PLAN_IMAGE_URL = "floor_plan_image_url";
    private static final String COLUMN_FLOOR_PLAN_X = "floor_plan_x";
    private static final String COLUMN_FLOOR_PLAN_Y = "floor_plan_y";
    private static final String COLUMN_LOGS = "logs";

    /**
     * Source of every database connection; the class keeps no connection of its own and asks for
     * one in each method.
     */
    private MyDBHandler myDBHandler;

    public DefectCaseDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every row of every group in one statement; the table and its schema stay in place.
     */
    public void deleteDefectCase() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_CASE);
    }

    /**
     * Removes only one group's rows, with the id bound as an argument. String.valueOf turns a null
     * groupId into the text "null", so a null only deletes rows whose group_id is literally that
     * text, not rows where it is SQL NULL.
     */
    public void deleteDefectCase(String groupId) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_CASE + " WHERE " + COLUMN_GROUP_ID + " = ?",
                new Object[]{String.valueOf(groupId)});
    }

    /**
     * Returns all cases of one group in cursor order, or an empty list when none match; each row
     * is mapped by convert, and the cursor is closed before returning.
     */
    public ArrayList<DefectCase> getDefectCases(String groupId) {
        String query = "Select * FROM " + TABLE_DEFECT_CASE + " WHERE " + COLUMN_GROUP_ID + " = ?";
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId)});

        ArrayList<DefectCase> defectCases = new ArrayList<>();

        // The cursor starts before the first row, so this loop visits each row once and ends at
        // once on an empty result.
        while (cursor.moveToNext()) {
            defectCases.add(convert(cursor));
        }

        cursor.close();

        return defectCases;
    }

    /**
     * Narrows the group query to one unit: a row is returned only when all four columns equal the
     * given texts. For example, group "G1", block "A", level "3", unit "05" skips a row with unit
     * "5", because TEXT values are compared as strings.
     */
    public ArrayList<DefectCase> getDefectCases(String groupId, String block, String level, String unit) {
        String query = "Select * FROM " + TABLE_DEFECT_CASE +
                " WHERE " + COLUMN_GROUP_ID + " = ?" +
                " AND " + COLUMN_BLOCK + " = ?" +
                " AND " + COLUMN_LEVEL + " = ?" +
                " AND " + COLUMN_UNIT + " = ?";
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId), String.valueOf(block),
                String.valueOf(level), String.valueOf(unit)});

        ArrayList<DefectCase> defectCases = new ArrayList<>();

        while (cursor.moveToNext()) {
            defectCases.add(convert(cursor));
        }

        cursor.close();

        return defectCases;
    }

    /**
     * Inserts each case as a new row inside one transaction, so the whole list is committed
     * together; an empty list commits nothing.
     */
    public void addDefectCases(ArrayList<DefectCase> defectCases) {
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        db.beginTransaction();

        for (DefectCase dc : defectCases) {
            ContentValues values = new ContentValues();
            // id is not put, so the INTEGER PRIMARY KEY column gets a fresh rowid from SQLite on
            // every insert; nothing in the schema stops the same issue from being stored twice.
            values.put(COLUMN_GROUP_ID, dc.getGroupId());
            values.put(COLUMN_UNIT_NAME, dc.getUnitName());
            values.put(COLUMN_UNIT_TYPE, dc.getUnitType());
            values.put(COLUMN_BLOCK, dc.getBlock());
            values.put(COLUMN_LEVEL, dc.getLevel());
            values.put(COLUMN_UNIT, dc.getUnit());
            values.put(COLUMN_OWNER_NAME, dc.getOwnerName());
            values.put(COLUMN_UNIT_ID, dc.getUnitId());
            values.put(COLUMN_ISSUE_ID, dc.getIssueId());
            values.put(COLUMN_SRF_NO, dc.getSrfNo());
            values.put(COLUMN_ISSUE_STATUS, dc.getIssueStatus());
            values.put(COLUMN_STATUS, dc.getStatus());
            values.put(COLUMN_REPORTED_DATE, dc.getReportedDate());
            values.put(COLUMN_SUBMISSION_DATE, dc.getSubmissionDate());
            values.put(COLUMN_VERIFIED_DATE, dc.getVerifiedDate());
            values.put(COLUMN_TARGET_COMPLETION_DATE, dc.getTargetCompletionDate());
            values.put(COLUMN_COMPLETED_DATE, dc.getCompletedDate());
            values.put(COLUMN_LOCATION_ID, dc.getLocationId());
            values.put(COLUMN_LOCATION, dc.getLocation());
            values.put(COLUMN_DEFECT_ID, dc.getDefectId());
            values.put(COLUMN_DEFECT, dc.getDefect());
            values.put(COLUMN_SUB_DEFECT_ID, dc.getSubDefectId());
            values.put(COLUMN_SUB_DEFECT, dc.getSubDefect());
            values.put(COLUMN_DEFECT_DESCRIPTION, dc.getDefectDescription());
            values.put(COLUMN_REASON, dc.getReason());
            values.put(COLUMN_DEFECT_IMAGE_URL, dc.getDefectImageUrl());
            values.put(COLUMN_RECTIFICATION_IMAGE_URL, dc.getRectificationImageUrl());
            values.put(COLUMN_FLOOR_PLAN_IMAGE_URL, dc.getFloorPlanImageUrl());
            values.put(COLUMN_FLOOR_PLAN_X, dc.getFloorPlanX());
            values.put(COLUMN_FLOOR_PLAN_Y, dc.getFloorPlanY());
            values.put(COLUMN_LOGS, dc.getLogs());
            // A failed insert returns -1, and the loop carries on with the next case.
            db.insert(TABLE_DEFECT_CASE, null, values);
        }

        // Marking the transaction successful before endTransaction is what commits the inserts;
        // endTransaction without it rolls every insert back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes back only the statuses, verified and completed dates, reason, image URLs and logs of
     * an existing case; unit, location and defect fields keep their stored values. Rows are found
     * by group_id plus issue_id, so every row sharing both values is overwritten, and when none
     * match nothing changes and no row is added.
     */
    public void updateDefectCase(DefectCase defectCase) {
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ISSUE_STATUS, defectCase.getIssueStatus());
        values.put(COLUMN_STATUS, defectCase.getStatus());
        values.put(COLUMN_VERIFIED_DATE, defectCase.getVerifiedDate());
        values.put(COLUMN_COMPLETED_DATE, defectCase.getCompletedDate());
        values.put(COLUMN_REASON, defectCase.getReason());
        values.put(COLUMN_DEFECT_IMAGE_URL, defectCase.getDefectImageUrl());
        values.put(COLUMN_RECTIFICATION_IMAGE_URL, defectCase.getRectificationImageUrl());
        values.put(COLUMN_LOGS, defectCase.getLogs());
        String where = COLUMN_GROUP_ID + " = ? AND " + COLUMN_ISSUE_ID + " = ?";
        db.update(TABLE_DEFECT_CASE, values, where,
                new String[]{String.valueOf(defectCase.getGroupId()), String.valueOf(defectCase.getIssueId())});
    }

    /**
     * Builds a DefectCase from the cursor's current row, looking each column up by name so the
     * column order of the SELECT does not matter. The caller must have moved the cursor onto a
     * row; id is read as an int and every other field as a string.
     */
    private DefectCase convert(Cursor cursor) {
        DefectCase defectCase = new DefectCase();
        defectCase.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        defectCase.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
        defectCase.setUnitName(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_NAME)));
        defectCase.setUnitType(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_TYPE)));
        defectCase.setBlock(cursor.getString(cursor.getColumnIndex(COLUMN_BLOCK)));
        defectCase.setLevel(cursor.getString(cursor.getColumnIndex(COLUMN_LEVEL)));
        defectCase.setUnit(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT)));
        defectCase.setOwnerName(cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NAME)));
        defectCase.setUnitId(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_ID)));
        defectCase.setIssueId(cursor.getString(cursor.getColumnIndex(COLUMN_ISSUE_ID)));
        defectCase.setSrfNo(cursor.getString(cursor.getColumnIndex(COLUMN_SRF_NO)));
        defectCase.setIssueStatus(cursor.getString(cursor.getColumnIndex(COLUMN_ISSUE_STATUS)));
        defectCase.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        defectCase.setReportedDate(cursor.getString(cursor.getColumnIndex(COLUMN_REPORTED_DATE)));
        defectCase.setSubmissionDate(cursor.getString(cursor.getColumnIndex(COLUMN_SUBMISSION_DATE)));
        defectCase.setVerifiedDate(cursor.getString(cursor.getColumnIndex(COLUMN_VERIFIED_DATE)));
        defectCase.setTargetCompletionDate(cursor.getString(cursor.getColumnIndex(COLUMN_TARGET_COMPLETION_DATE)));
        defectCase.setCompletedDate(cursor.getString(cursor.getColumnIndex(COLUMN_COMPLETED_DATE)));
        defectCase.setLocationId(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_ID)));
        defectCase.setLocation(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION)));
        defectCase.setDefectId(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT_ID)));
        defectCase.setDefect(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT)));
        defectCase.setSubDefectId(cursor.getString(cursor.getColumnIndex(COLUMN_SUB_DEFECT_ID)));
        defectCase.setSubDefect(cursor.getString(cursor.getColumnIndex(COLUMN_SUB_DEFECT)));
        defectCase.setDefectDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT_DESCRIPTION)));
        defectCase.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_REASON)));
        defectCase.setDefectImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT_IMAGE_URL)));
        defectCase.setRectificationImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_RECTIFICATION_IMAGE_URL)));
        defectCase.setFloorPlanImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_IMAGE_URL)));
        defectCase.setFloorPlanX(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_X)));
        defectCase.setFloorPlanY(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_Y)));
        defectCase.setLogs(cursor.getString(cursor.getColumnIndex(COLUMN_LOGS)));

        return defectCase;
    }

    /**
     * Creates the table on the database passed in, not one from myDBHandler. It must only run when
     * the table does not exist yet, since the CREATE has no IF NOT EXISTS and does not drop
     * anything first.
     */
    public void updateDatabase9(SQLiteDatabase db) {
        db.execSQL(createDefectCaseTable());
    }

    /**
     * Returns the CREATE TABLE text. Every column but id is TEXT, including dates and floor-plan
     * coordinates, so those values are stored and compared as strings.
     */
    public String createDefectCaseTable() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(TABLE_DEFECT_CASE).append("(");
        // INTEGER PRIMARY KEY makes id the SQLite rowid, which is why inserts can leave it out.
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY,");
        sb.append(COLUMN_GROUP_ID).append(" TEXT,");
        sb.append(COLUMN_UNIT_NAME).append(" TEXT,");
        sb.append(COLUMN_UNIT_TYPE).append(" TEXT,");
        sb.append(COLUMN_BLOCK).append(" TEXT,");
        sb.append(COLUMN_LEVEL).append(" TEXT,");
        sb.append(COLUMN_UNIT).append(" TEXT,");
        sb.append(COLUMN_OWNER_NAME).append(" TEXT,");
        sb.append(COLUMN_UNIT_ID).append(" TEXT,");
        sb.append(COLUMN_ISSUE_ID).append(" TEXT,");
        sb.append(COLUMN_SRF_NO).append(" TEXT,");
        sb.append(COLUMN_ISSUE_STATUS).append(" TEXT,");
        sb.append(COLUMN_STATUS).append(" TEXT,");
        sb.append(COLUMN_REPORTED_DATE).append(" TEXT,");
        sb.append(COLUMN_SUBMISSION_DATE).append(" TEXT,");
        sb.append(COLUMN_VERIFIED_DATE).append(" TEXT,");
        sb.append(COLUMN_TARGET_COMPLETION_DATE).append(" TEXT,");
        sb.append(COLUMN_COMPLETED_DATE).append(" TEXT,");
        sb.append(COLUMN_LOCATION_ID).append(" TEXT,");
        sb.append(COLUMN_LOCATION).append(" TEXT,");
        sb.append(COLUMN_DEFECT_ID).append(" TEXT,");
        sb.append(COLUMN_DEFECT).append(" TEXT,");
        sb.append(COLUMN_SUB_DEFECT_ID).append(" TEXT,");
        sb.append(COLUMN_SUB_DEFECT).append(" TEXT,");
        sb.append(COLUMN_DEFECT_DESCRIPTION).append(" TEXT,");
        sb.append(COLUMN_REASON).append(" TEXT,");
        sb.append(COLUMN_DEFECT_IMAGE_URL).append(" TEXT,");
        sb.append(COLUMN_RECTIFICATION_IMAGE_URL).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_IMAGE_URL).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_X).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_Y).append(" TEXT,");
        // The last column has no trailing comma because the closing parenthesis follows; a column
        // added after it needs the comma moved.
        sb.append(COLUMN_LOGS).append(" TEXT");

        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns SQL text only; IF EXISTS lets it run without error on a database where the table was
     * never created.
     */
    public String dropDefectCase() {
        return "DROP TABLE IF EXISTS " + TABLE_DEFECT_CASE;
    }
}
