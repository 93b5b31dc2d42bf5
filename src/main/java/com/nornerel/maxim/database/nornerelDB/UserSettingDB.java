/*
 * Stores a user setting record (user ID, token, pin and status) in a local SQLite table.
 * addUserSetting writes the row with an ID the caller supplies, and updateUserSetting rewrites the
 * other four columns of the row with that same ID. getUserSetting reads back the first row it
 * finds, and deleteUserSetting empties the table. All access goes through the shared MyDBHandler.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserSetting;

public class UserSettingDB {

    //table name
    private static final String TABLE_USERSETTING = "UserSetting";

    //columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_USERID = "UserID";
    private static final String COLUMN_TOKEN = "token";
    private static final String COLUMN_PIN = "pin";
    private static final String COLUMN_STATUS = "status";

    private MyDBHandler myDBHandler;

    public UserSettingDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteUserSetting() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_USERSETTING;
        db.execSQL(deleteQuery);
    }

    /**
     * Without ORDER BY, SQLite does not promise which row comes first, so this only makes sense
     * for a single-row table; an empty table yields null.
     */
    public UserSetting getUserSetting() {
        String query = "Select * FROM " + TABLE_USERSETTING;
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        UserSetting userSetting = null;
        while (cursor.moveToNext()) {
            userSetting = convert(cursor);
            break;
        }
        cursor.close();
        return userSetting;
    }

    /**
     * Matches on the entity's ID; if no row has that ID, nothing is changed and no row is added.
     */
    public void updateUserSetting(UserSetting userSetting) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERID, userSetting.getUserID());
        cv.put(COLUMN_TOKEN, userSetting.getToken());
        cv.put(COLUMN_PIN, userSetting.getPin());
        cv.put(COLUMN_STATUS, userSetting.getStatus());
        db.update(TABLE_USERSETTING, cv, COLUMN_ID + " = ?", new String[]{String.valueOf(userSetting.getID())});
    }

    /**
     * ID is written explicitly, so inserting a second setting with an ID already stored breaks the
     * primary key, and SQLiteDatabase.insert returns -1 instead of adding it.
     */
    public void addUserSetting(UserSetting userSetting) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, userSetting.getID());
        cv.put(COLUMN_USERID, userSetting.getUserID());
        cv.put(COLUMN_TOKEN, userSetting.getToken());
        cv.put(COLUMN_PIN, userSetting.getPin());
        cv.put(COLUMN_STATUS, userSetting.getStatus());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_USERSETTING, null, cv);
    }

    /**
     * ID and status are read as text and then parsed, so a NULL status makes Integer.parseInt
     * throw NumberFormatException.
     */
    private UserSetting convert(Cursor cursor) {
        UserSetting userSetting = new UserSetting();
        userSetting.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_ID))));
        userSetting.setUserID(cursor.getString(cursor.getColumnIndex(COLUMN_USERID)));
        userSetting.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
        userSetting.setPin(cursor.getString(cursor.getColumnIndex(COLUMN_PIN)));
        userSetting.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS))));
        return userSetting;
    }

    /**
     * The status column is INTEGER while the other values are TEXT.
     */
    public String createUserSettingTable() {
        return "CREATE TABLE " + TABLE_USERSETTING + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_USERID + " TEXT,"
                + COLUMN_TOKEN + " TEXT,"
                + COLUMN_PIN + " TEXT,"
                + COLUMN_STATUS + " INTEGER"
                + ")";
    }

    public String dropUserSettingTable() {
        return "DROP TABLE IF EXISTS " + TABLE_USERSETTING;
    }

}
