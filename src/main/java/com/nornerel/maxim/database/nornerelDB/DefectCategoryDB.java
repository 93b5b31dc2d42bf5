/*
 * Keeps per-group defect category counts in a small SQLite table, one row per category name with
 * an integer amount and a group_id. addDefectCategories writes rows in bulk and
 * getDefectCategories reads one group back through convert. Deletion works on all rows or on one
 * group.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectCategory;

import java.util.ArrayList;

public class DefectCategoryDB {
    private static final String TABLE_DEFECT_CATEGORY = "DefectCategory";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_AMOUNT = "amount";

    private MyDBHandler myDBHandler;

    public DefectCategoryDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteDefectCategory() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_CATEGORY);
    }

    /**
     * A null groupId is bound as the text "null" by String.valueOf, so it does not match rows with
     * SQL NULL in group_id.
     */
    public void deleteDefectCategory(String groupId) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DEFECT_CATEGORY + " WHERE " + COLUMN_GROUP_ID + " = ?",
                new Object[]{String.valueOf(groupId)});
    }

    public ArrayList<DefectCategory> getDefectCategories(String groupId) {
        String query = "Select * FROM " + TABLE_DEFECT_CATEGORY + " WHERE " + COLUMN_GROUP_ID + " = ?";
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupId)});

        ArrayList<DefectCategory> defectCategories = new ArrayList<>();

        while (cursor.moveToNext()) {
            defectCategories.add(convert(cursor));
        }

        cursor.close();

        return defectCategories;
    }

    /**
     * Adds every category as a new row in one transaction, and SQLite assigns the id. The same
     * category can be stored more than once for a group, since nothing but id is unique.
     */
    public void addDefectCategories(ArrayList<DefectCategory> defectCategories) {
        SQLiteDatabase db = this.myDBHandler.getWritableDatabase();
        db.beginTransaction();

        for (DefectCategory defectCategory : defectCategories) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_GROUP_ID, defectCategory.getGroupId());
            values.put(COLUMN_CATEGORY, defectCategory.getCategory());
            values.put(COLUMN_AMOUNT, defectCategory.getAmount());
            db.insert(TABLE_DEFECT_CATEGORY, null, values);
        }

        // Without setTransactionSuccessful, endTransaction would roll back all the inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private DefectCategory convert(Cursor cursor) {
        DefectCategory defectCategory = new DefectCategory();
        defectCategory.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        defectCategory.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
        defectCategory.setCategory(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)));
        // amount is read with getInt to match its INTEGER column; it is the only column besides id
        // that is not read as a string.
        defectCategory.setAmount(cursor.getInt(cursor.getColumnIndex(COLUMN_AMOUNT)));

        return defectCategory;
    }

    /**
     * Must run only on a database without this table, since the CREATE has no IF NOT EXISTS.
     */
    public void updateDatabase9(SQLiteDatabase db) {
        db.execSQL(createDefectCategoryTable());
    }

    public String createDefectCategoryTable() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(TABLE_DEFECT_CATEGORY).append("(");
        sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY,");
        sb.append(COLUMN_GROUP_ID).append(" TEXT,");
        sb.append(COLUMN_CATEGORY).append(" TEXT,");
        sb.append(COLUMN_AMOUNT).append(" INTEGER");

        sb.append(")");
        return sb.toString();
    }

    public String dropDefectCategoryTable() {
        return "DROP TABLE IF EXISTS " + TABLE_DEFECT_CATEGORY;
    }
}
