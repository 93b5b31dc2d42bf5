/*
 * Caches CCTV camera settings per group in a local SQLite table named CCTV and turns rows back
 * into CCTV objects. Rows are keyed by the pair of ID and groupID, so the same camera ID can
 * appear under several groups, and addCCTV writes the caller's ID instead of letting SQLite choose
 * one. The read, insert and delete methods use the writable database from the shared MyDBHandler,
 * while createCCTVTable and dropCCTVTable only return SQL text for a caller to run. The column
 * constants feed both the schema and convert, so the two must stay in step.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTV;

import java.util.ArrayList;

public class CCTVDB {

    private static final String TABLE_CCTV = "CCTV";

    /**
     * Half of the composite key with groupID; on its own this column is not unique.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_LOCATION = "location";
    private static final String COLUMN_CAMERA_NAME = "cameraName";
    private static final String COLUMN_PROTOCOL = "protocol";
    private static final String COLUMN_IPADDRESS = "ipAddress";
    private static final String COLUMN_PORT = "port";
    private static final String COLUMN_CAMERATYPE = "cameraType";
    private static final String COLUMN_CAMERATYPENAME = "cameraTypeName";
    private static final String COLUMN_DVRUSERNAME = "dvrUsername";
    private static final String COLUMN_DVRPASSWORD = "dvrPassword";
    private static final String COLUMN_DVRCHANNEL = "dvrChannel";
    private static final String COLUMN_FTPPATH = "ftpPath";

    private MyDBHandler myDBHandler;

    public CCTVDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    //region delete all cctvs

    public void deleteCCTV() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_CCTV;
        db.execSQL(query);
    }

    public void deleteCCTV(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String whereArgs[] = {groupID};
        // groupID is bound rather than concatenated. A null value binds as NULL and matches no
        // row, so nothing is deleted.
        String query = "delete from " + TABLE_CCTV + " WHERE " + COLUMN_GROUPID + " = ?";
        db.execSQL(query, whereArgs);
    }

    public ArrayList<CCTV> getCCTVs(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        // Yields an empty list when the group has no cameras. A null groupID is rejected by
        // rawQuery's string binding.
        String rawQuery = "Select * FROM " + TABLE_CCTV + " WHERE " + COLUMN_GROUPID + " = ?";
        String whereArgs[] = {groupID};

        Cursor cursor = db.rawQuery(rawQuery, whereArgs);

        ArrayList<CCTV> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            CCTV cctv = convert(cursor);
            list.add(cctv);
        }

        cursor.close();
        return list;
    }
    //endregion

    //region add cctv information to database

    public void addCCTV(CCTV cctv) {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The ID comes from the CCTV object. Because the key is (ID, groupID), a second addCCTV
        // with the same pair makes insert return -1 without throwing, and the first row stays:
        // adding camera 5 to group A twice keeps only the first row.
        cv.put(COLUMN_ID, cctv.getID());
        cv.put(COLUMN_GROUPID, cctv.getGroupID());
        cv.put(COLUMN_LOCATION, cctv.getLocation());
        cv.put(COLUMN_CAMERA_NAME, cctv.getCameraName());
        cv.put(COLUMN_PROTOCOL, cctv.getProtocol());
        cv.put(COLUMN_IPADDRESS, cctv.getIpAddress());
        // port and dvrChannel are TEXT columns, and convert reads them back with getString.
        cv.put(COLUMN_PORT, cctv.getPort());
        cv.put(COLUMN_CAMERATYPE, cctv.getCameraType());
        cv.put(COLUMN_CAMERATYPENAME, cctv.getCameraTypeName());
        cv.put(COLUMN_DVRUSERNAME, cctv.getDvrUsername());
        cv.put(COLUMN_DVRPASSWORD, cctv.getDvrPassword());
        cv.put(COLUMN_DVRCHANNEL, cctv.getDvrChannel());
        cv.put(COLUMN_FTPPATH, cctv.getFtpPath());

        db.insert(TABLE_CCTV, null, cv);

        return;
    }
    //endregion

    private CCTV convert(Cursor cursor) {
        // Values are passed to the CCTV constructor by position in column order. Every argument
        // after the first is a String, so swapping two of them here would compile and silently
        // move data into the wrong field.
        return new CCTV(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CAMERA_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PROTOCOL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPADDRESS)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PORT)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CAMERATYPE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CAMERATYPENAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DVRUSERNAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DVRPASSWORD)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DVRCHANNEL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_FTPPATH)));

    }

    //region createCCTV
    public String createCCTVTable() {
        // ID is a plain INTEGER here, not INTEGER PRIMARY KEY, so it is not a rowid alias and
        // SQLite never fills it in. Uniqueness comes only from the composite key on ID and
        // groupID.
        String query = "CREATE TABLE " + TABLE_CCTV
                + "("
                + COLUMN_ID + " INTEGER,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_LOCATION + " TEXT,"
                + COLUMN_CAMERA_NAME + " TEXT,"
                + COLUMN_PROTOCOL + " TEXT,"
                + COLUMN_IPADDRESS + " TEXT,"
                + COLUMN_PORT + " TEXT,"
                + COLUMN_CAMERATYPE + " TEXT,"
                + COLUMN_CAMERATYPENAME + " TEXT,"
                + COLUMN_DVRUSERNAME + " TEXT,"
                + COLUMN_DVRPASSWORD + " TEXT,"
                + COLUMN_DVRCHANNEL + " TEXT,"
                + COLUMN_FTPPATH + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_ID + "," + COLUMN_GROUPID + ")"
                + ")";

        return query;
    }

    public String dropCCTVTable() {
        // IF EXISTS lets this statement run even when the table was never created.
        String query = "DROP TABLE IF EXISTS " + TABLE_CCTV;

        return query;
    }
    //endregion
}
