/*
 * Keeps a local SQLite copy of user manual records, one row per manual, each tagged with a group
 * ID. A caller writes rows with addUserManual and reads them back by group with getUserManuals,
 * where the private convert maps each cursor row to a UserManual. The two delete overloads clear
 * either the whole table or one group. Every method opens the database through the shared
 * MyDBHandler, and the table is built by createUserManualTable, which the updateDatabase89 and
 * updateDatabase154 steps run.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserManual;

import java.util.ArrayList;

public class UserManualDB {

    //table name
    private static final String TABLE_USERMANUAL = "UserManual";
    //columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_USERMANUALID = "userManualID";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_FILEURL = "fileUrl";
    private static final String COLUMN_GROUPID = "groupID";

    private MyDBHandler myDBHandler;

    public UserManualDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every row of every group; the table itself stays in place.
     */
    public void deleteUserManual() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_USERMANUAL;
        db.execSQL(deleteQuery);
    }

    /**
     * Removes only rows whose groupID equals the argument, which is bound as a parameter rather
     * than spliced into the SQL.
     */
    public void deleteUserManual(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_USERMANUAL + " WHERE " + COLUMN_GROUPID + " = ?";
        db.execSQL(deleteQuery, new String[]{groupID});
    }

    /**
     * Returns an empty list, not null, when no row has this group ID.
     */
    public ArrayList<UserManual> getUserManuals(String groupID) {
        String query = "Select * FROM " + TABLE_USERMANUAL + " WHERE " + COLUMN_GROUPID + "= ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String args[] = new String[]{groupID};

        Cursor cursor = db.rawQuery(query, args);

        ArrayList<UserManual> userManuals = new ArrayList<>();
        while (cursor.moveToNext()) {
            userManuals.add(convert(cursor));
        }
        cursor.close();
        return userManuals;
    }

    /**
     * ID is left out of the values, so SQLite fills it with a new rowid because the column is
     * declared INTEGER PRIMARY KEY.
     */
    public void addUserManual(UserManual userManual) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERMANUALID, userManual.getUserManualID());
        cv.put(COLUMN_TITLE, userManual.getTitle());
        cv.put(COLUMN_DESCRIPTION, userManual.getDescription());
        cv.put(COLUMN_FILEURL, userManual.getFileUrl());
        cv.put(COLUMN_GROUPID, userManual.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_USERMANUAL, null, cv);
    }

    private UserManual convert(Cursor cursor) {
        UserManual userManual = new UserManual();
        userManual.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        userManual.setUserManualID(cursor.getString(cursor.getColumnIndex(COLUMN_USERMANUALID)));
        userManual.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        userManual.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        userManual.setFileUrl(cursor.getString(cursor.getColumnIndex(COLUMN_FILEURL)));
        userManual.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return userManual;
    }

    /**
     * Creates the table on a database that lacks it; where the table already exists, CREATE TABLE
     * fails.
     */
    public void updateDatabase89(SQLiteDatabase db) {
        db.execSQL(createUserManualTable());
    }

    /**
     * Drops and recreates the table, so every stored manual is lost and must be written again.
     */
    public void updateDatabase154(SQLiteDatabase db) {
        db.execSQL(dropUserManualTable());
        db.execSQL(createUserManualTable());
    }

    public String createUserManualTable() {
        return "CREATE TABLE " + TABLE_USERMANUAL + " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_USERMANUALID + " TEXT,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_FILEURL + " TEXT,"
                + COLUMN_GROUPID + " TEXT"
                + ")";
    }

    public String dropUserManualTable() {
        return "DROP TABLE IF EXISTS " + TABLE_USERMANUAL;
    }

}
