/*
 * Keeps CCTV image records per group in a local SQLite table named CCTVImage, one row per name,
 * date and filename. addCCTVImage inserts without an ID so SQLite assigns one, and getCCTVImages
 * reads a group's rows back through convert. The three deleteCCTVImage overloads clear the whole
 * table, remove one row by ID, or remove one group. createCCTVImageTable and dropCCTVImageTable
 * return SQL text only.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTVImage;

import java.util.ArrayList;

public class CCTVImageDB {

    private static final String TABLE_CCTVIMAGE = "CCTVImage";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_FILENAME = "filename";
    private static final String COLUMN_GROUPID = "groupID";

    private MyDBHandler myDBHandler;

    public CCTVImageDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    //region delete all

    public void deleteCCTVImage() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_CCTVIMAGE;
        db.execSQL(query);
    }

    public void deleteCCTVImage(int CCTVImageID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The id is an int, so it is written into the SQL text as digits rather than bound; for
        // example, 7 gives '... WHERE ID = 7'. An id with no matching row deletes nothing.
        String query = "delete from " + TABLE_CCTVIMAGE + " WHERE " + COLUMN_ID + " = " + CCTVImageID;
        db.execSQL(query);
    }

    public void deleteCCTVImage(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String whereArgs[] = {groupID};
        // groupID is bound to '?'. A null value binds as NULL, which the '=' test never matches.
        String query = "delete from " + TABLE_CCTVIMAGE + " WHERE " + COLUMN_GROUPID + " = ?";
        db.execSQL(query, whereArgs);
    }

    public ArrayList<CCTVImage> getCCTVImages(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        // Returns an empty list when the group has no images. A null groupID is rejected by
        // rawQuery, which binds its arguments as strings.
        String rawQuery = "Select * FROM " + TABLE_CCTVIMAGE + " WHERE " + COLUMN_GROUPID + " = ?";
        String whereArgs[] = {groupID};

        Cursor cursor = db.rawQuery(rawQuery, whereArgs);

        ArrayList<CCTVImage> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            CCTVImage attachment = convert(cursor);
            list.add(attachment);
        }

        cursor.close();
        return list;
    }
    //endregion

    //region add CCTV image information to database

    public void addCCTVImage(CCTVImage cctvimage) {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // ID is not set, so SQLite assigns it through the INTEGER PRIMARY KEY rowid alias.
        cv.put(COLUMN_NAME, cctvimage.getName());
        cv.put(COLUMN_DATE, cctvimage.getDate());
        cv.put(COLUMN_FILENAME, cctvimage.getFilename());
        cv.put(COLUMN_GROUPID, cctvimage.getGroupID());

        db.insert(TABLE_CCTVIMAGE, null, cv);

        return;
    }
    //endregion

    private CCTVImage convert(Cursor cursor) {
        // Arguments go to the CCTVImage constructor by position. Four of them are Strings, so
        // their order must match the constructor's parameters.
        return new CCTVImage(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DATE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
    }

    public String createCCTVImageTable() {
        // ID INTEGER PRIMARY KEY makes the id the rowid. deleteCCTVImage(int) relies on that value
        // to find a single row.
        String query = "CREATE TABLE " + TABLE_CCTVIMAGE
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_DATE + " TEXT,"
                + COLUMN_FILENAME + " TEXT,"
                + COLUMN_GROUPID + " TEXT"
                + ")";
        return query;
    }

    public String dropCCTVImageTable() {
        String query = "DROP TABLE IF EXISTS " + TABLE_CCTVIMAGE;

        return query;
    }
    //endregion
}
