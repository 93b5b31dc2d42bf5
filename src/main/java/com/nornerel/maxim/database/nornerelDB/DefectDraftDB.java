/*
 * Saves defect draft records one at a time into a local SQLite table, and lists or counts them by
 * group_id, mapping rows back through convert. Unlike the other tables here, single rows are
 * removed by their SQLite id, which convert copies into each DefectDraft so callers can pass it
 * back to deleteDefectDraft(int). Every connection comes from the shared MyDBHandler, and
 * createDefectDraftTable supplies the schema.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectDraft;

import java.util.ArrayList;

public class DefectDraftDB {
    private static final String TABLE_DEFECT_DRAFT = "DefectDraft";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_UNIT_ID = "unit_id";
    private static final String COLUMN_OWNER_NAME = "owner_name";
    private static final String COLUMN_ISSUE_ID = "issue_id";
    private static final String COLUMN_SRF_NO = "srf_no";
    private static final String COLUMN_ISSUE_STATUS = "issue_status";
    private static final String COLUMN_LOCATION_ID = "location_id";
    private static final String COLUMN_DEFECT_ID = "defect_id";
    private static final String COLUMN_SUB_DEFECT_ID = "sub_defect_id";
    private static final String COLUMN_DEFECT_DESCRIPTION = "defect_description";
    private static final String COLUMN_FLOOR_PLAN_X = "floor_plan_x";
    private static final String COLUMN_FLOOR_PLAN_Y = "floor_plan_y";
    private static final String COLUMN_REF_IMAGE = "ref_image";

    private MyDBHandler myDBHandler;

    public DefectDraftDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Clears the drafts of all groups; the table itself stays.
     */
    public void deleteDefectDraft() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_DRAFT);
    }

    /**
     * Deletes one draft by its primary key. The int is written into the SQL as a quoted literal,
     * so id 7 gives WHERE id = '7', and SQLite applies the id column's integer affinity to that
     * text so it still matches row 7. An id with no row deletes nothing.
     */
    public void deleteDefectDraft(int id) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_DRAFT + " WHERE " + COLUMN_ID + " = '" + id + "'");
    }

    /**
     * Counts a group's drafts as the row count of the same SELECT that getDefectDrafts uses, so
     * both agree for the same groupId; no match gives 0.
     */
    public int getDefectDraftsCount(String groupId) {
        String query = "Select * FROM " + TABLE_DEFECT_DRAFT + " WHERE " + COLUMN_GROUP_ID + " = ?";
        // This method only reads, so a readable database is enough here.
        SQLiteDatabase db = this.myDBHandler.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId)});

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    /**
     * Lists one group's drafts in cursor order, each carrying its id; an empty list means the
     * group has none.
     */
    public ArrayList<DefectDraft> getDefectDrafts(String groupId) {
        String query = "Select * FROM " + TABLE_DEFECT_DRAFT + " WHERE " + COLUMN_GROUP_ID + " = ?";
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId)});

        ArrayList<DefectDraft> defectDrafts = new ArrayList<>();

        while (cursor.moveToNext()) {
            defectDrafts.add(convert(cursor));
        }

        cursor.close();

        return defectDrafts;
    }

    /**
     * Inserts one draft without a transaction. id is left out, so SQLite assigns the next rowid,
     * but that value is not written back to the passed object; it has to be read again through
     * getDefectDrafts before deleteDefectDraft(int) can target the row.
     */
    public void addDefectDraft(DefectDraft defectDraft) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, defectDraft.getType());
        values.put(COLUMN_GROUP_ID, defectDraft.getGroupId());
        values.put(COLUMN_UNIT_ID, defectDraft.getUnitId());
        values.put(COLUMN_OWNER_NAME, defectDraft.getOwnerName());
        values.put(COLUMN_ISSUE_ID, defectDraft.getIssueId());
        values.put(COLUMN_SRF_NO, defectDraft.getSrfNo());
        values.put(COLUMN_ISSUE_STATUS, defectDraft.getIssueStatus());
        values.put(COLUMN_LOCATION_ID, defectDraft.getLocationId());
        values.put(COLUMN_DEFECT_ID, defectDraft.getDefectId());
        values.put(COLUMN_SUB_DEFECT_ID, defectDraft.getSubDefectId());
        values.put(COLUMN_DEFECT_DESCRIPTION, defectDraft.getDefectDescription());
        values.put(COLUMN_FLOOR_PLAN_X, defectDraft.getFloorPlanX());
        values.put(COLUMN_FLOOR_PLAN_Y, defectDraft.getFloorPlanY());
        values.put(COLUMN_REF_IMAGE, defectDraft.getRefImage());
        this.myDBHandler.getWritableDatabase().insert(TABLE_DEFECT_DRAFT, null, values);
    }

    /**
     * Maps the current row by column name; id comes back as an int and every other field as a
     * string, matching the TEXT columns.
     */
    private DefectDraft convert(Cursor cursor) {
        DefectDraft defectDraft = new DefectDraft();
        defectDraft.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        defectDraft.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        defectDraft.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
        defectDraft.setUnitId(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_ID)));
        defectDraft.setOwnerName(cursor.getString(cursor.getColumnIndex(COLUMN_OWNER_NAME)));
        defectDraft.setIssueId(cursor.getString(cursor.getColumnIndex(COLUMN_ISSUE_ID)));
        defectDraft.setSrfNo(cursor.getString(cursor.getColumnIndex(COLUMN_SRF_NO)));
        defectDraft.setIssueStatus(cursor.getString(cursor.getColumnIndex(COLUMN_ISSUE_STATUS)));
        defectDraft.setLocationId(cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION_ID)));
        defectDraft.setDefectId(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT_ID)));
        defectDraft.setSubDefectId(cursor.getString(cursor.getColumnIndex(COLUMN_SUB_DEFECT_ID)));
        defectDraft.setDefectDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DEFECT_DESCRIPTION)));
        defectDraft.setFloorPlanX(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_X)));
        defectDraft.setFloorPlanY(cursor.getString(cursor.getColumnIndex(COLUMN_FLOOR_PLAN_Y)));
        defectDraft.setRefImage(cursor.getString(cursor.getColumnIndex(COLUMN_REF_IMAGE)));

        return defectDraft;
    }

    /**
     * Creates the table on the given database; the table must not exist yet, since the statement
     * has no IF NOT EXISTS.
     */
    public void updateDatabase9(SQLiteDatabase db) {
        db.execSQL(createDefectDraftTable());
    }

    public String createDefectDraftTable() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(TABLE_DEFECT_DRAFT).append("(");
        // INTEGER PRIMARY KEY makes id the rowid, the value that deleteDefectDraft(int) matches
        // against.
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY,");
        sb.append(COLUMN_TYPE).append(" TEXT,");
        sb.append(COLUMN_GROUP_ID).append(" TEXT,");
        sb.append(COLUMN_UNIT_ID).append(" TEXT,");
        sb.append(COLUMN_OWNER_NAME).append(" TEXT,");
        sb.append(COLUMN_ISSUE_ID).append(" TEXT,");
        sb.append(COLUMN_SRF_NO).append(" TEXT,");
        sb.append(COLUMN_ISSUE_STATUS).append(" TEXT,");
        sb.append(COLUMN_LOCATION_ID).append(" TEXT,");
        sb.append(COLUMN_DEFECT_ID).append(" TEXT,");
        sb.append(COLUMN_SUB_DEFECT_ID).append(" TEXT,");
        sb.append(COLUMN_DEFECT_DESCRIPTION).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_X).append(" TEXT,");
        sb.append(COLUMN_FLOOR_PLAN_Y).append(" TEXT,");
        sb.append(COLUMN_REF_IMAGE).append(" TEXT");

        sb.append(")");
        return sb.toString();
    }

    public String dropDefectDraftTable() {
        return "DROP TABLE IF EXISTS " + TABLE_DEFECT_DRAFT;
    }
}
