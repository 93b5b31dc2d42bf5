/*
 * Holds per-group alarm connection settings in SQLite: server URL, port, unit and controller
 * identifiers, token, salt and type. addGroupAlarm writes a row, getGroupAlarm looks one up by
 * groupID and returns a single object or null, and the delete methods remove one group's rows or
 * all of them. Because the lookup keeps only the first match, a group should be deleted before a
 * replacement row is added so that exactly one row remains. The create and drop methods only
 * return SQL for the caller to run.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;

public class GroupAlarmDB {
    private MyDBHandler myDBHandler;

    public GroupAlarmDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    private static final String TABLE_GROUPALARM = "GroupAlarm";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_SERVERURL = "serverUrl";
    private static final String COLUMN_PORT = "port";
    private static final String COLUMN_UNITID = "unitID";
    private static final String COLUMN_CONTROLLERID = "controllerID";
    private static final String COLUMN_TOKEN = "token";
    private static final String COLUMN_SALT = "salt";
    private static final String COLUMN_TYPE = "type";

    /**
     * Clears the table for every group at once.
     */
    public void deleteGroupAlarm() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_GROUPALARM);
    }

    /**
     * Removes all rows of the group, including any duplicates left by repeated inserts.
     */
    public void deleteGroupAlarm(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_GROUPALARM + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    /**
     * Only the first matching row is converted. If several rows share the groupID, the query does
     * not fix which one comes first, and the rest are ignored. When nothing matches, null is
     * returned, so callers must check for it.
     */
    public GroupAlarm getGroupAlarm(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_GROUPALARM + " WHERE " + COLUMN_GROUPID + "=?";
        Cursor cursor = database.rawQuery(query, new String[]{groupID});

        GroupAlarm groupAlarm = null;
        if (cursor.moveToNext()) {
            groupAlarm = convert(cursor);
        }
        cursor.close();
        return groupAlarm;
    }

    /**
     * Unlike the other tables here, ID is written from the entity. Since ID is the INTEGER PRIMARY
     * KEY, a value already in the table makes insert return -1 and store nothing, and that result
     * is ignored.
     */
    public void addGroupAlarm(GroupAlarm groupAlarm) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, groupAlarm.getID());
        values.put(COLUMN_GROUPID, groupAlarm.getGroupID());
        values.put(COLUMN_SERVERURL, groupAlarm.getServerUrl());
        // The port is stored as text, matching the TEXT column and the getString used when it is
        // read back in convert.
        values.put(COLUMN_PORT, groupAlarm.getPort());
        values.put(COLUMN_UNITID, groupAlarm.getUnitID());
        values.put(COLUMN_CONTROLLERID, groupAlarm.getControllerID());
        values.put(COLUMN_TOKEN, groupAlarm.getToken());
        values.put(COLUMN_SALT, groupAlarm.getSalt());
        values.put(COLUMN_TYPE, groupAlarm.getType());
        database.insert(TABLE_GROUPALARM, null, values);
    }

    /**
     * Columns are mapped by name rather than position; ID is read with getInt and every other
     * field as a string.
     */
    private GroupAlarm convert(Cursor cursor) {
        GroupAlarm groupAlarm = new GroupAlarm();
        groupAlarm.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        groupAlarm.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        groupAlarm.setServerUrl(cursor.getString(cursor.getColumnIndex(COLUMN_SERVERURL)));
        groupAlarm.setPort(cursor.getString(cursor.getColumnIndex(COLUMN_PORT)));
        groupAlarm.setUnitID(cursor.getString(cursor.getColumnIndex(COLUMN_UNITID)));
        groupAlarm.setControllerID(cursor.getString(cursor.getColumnIndex(COLUMN_CONTROLLERID)));
        groupAlarm.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
        groupAlarm.setSalt(cursor.getString(cursor.getColumnIndex(COLUMN_SALT)));
        groupAlarm.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        return groupAlarm;
    }

    /**
     * Returns the statement only. groupID has no unique constraint, so the schema itself allows
     * several rows per group.
     */
    public String createGroupAlarmTable() {
        String sql = "CREATE TABLE " + TABLE_GROUPALARM + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_SERVERURL + " TEXT,"
                + COLUMN_PORT + " TEXT,"
                + COLUMN_UNITID + " TEXT,"
                + COLUMN_CONTROLLERID + " TEXT,"
                + COLUMN_TOKEN + " TEXT,"
                + COLUMN_SALT + " TEXT,"
                + COLUMN_TYPE + " TEXT)";
        return sql;
    }

    public String dropGroupAlarmTable() {
        String sql = "DROP TABLE IF EXISTS " + TABLE_GROUPALARM;
        return sql;
    }
}
