/*
 * Keeps remote-server settings (domain, protocol and port) per group in one table through the
 * shared MyDBHandler. A setting is inserted with an automatic ID, fetched for a group through
 * convert, and deleted either for one group or all at once. The create and drop methods return SQL
 * text for the caller.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.RemoteServer;

public class RemoteServerSettingDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_REMOTESERVERSETTING = "RemoteServerSetting";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_REMOTESERVERDOMAIN = "remoteServerDomain";
    private static final String COLUMN_REMOTESERVERPROTOCOL = "remoteServerProtocol";
    private static final String COLUMN_REMOTESERVERPORT = "remoteServerPort";
    private static final String COLUMN_GROUPID = "groupID";

    public RemoteServerSettingDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteRemoteServerSetting() {
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_REMOTESERVERSETTING);
    }

    public void deleteRemoteServerSetting(String groupID) {
         // Clears one group's settings. Calling this before addRemoteServerSetting keeps one row
         // per group, since the table itself does not prevent duplicates.
         myDBHandler.getWritableDatabase().execSQL("delete from "+ TABLE_REMOTESERVERSETTING+ " WHERE " + COLUMN_GROUPID+ " =?", new String[]{groupID});
    }

    public void addRemoteServerSetting(RemoteServer remoteServerSetting) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_REMOTESERVERDOMAIN, remoteServerSetting.getServerDomain());
        cv.put(COLUMN_REMOTESERVERPROTOCOL, remoteServerSetting.getServerProtocol());
        // The port goes into a TEXT column, and convert reads it back with getString.
        cv.put(COLUMN_REMOTESERVERPORT, remoteServerSetting.getServerPort());
        cv.put(COLUMN_GROUPID, remoteServerSetting.getGroupID());
        // ID is left out, so SQLite assigns the next rowid; groupID has no unique constraint, so
        // repeated adds create extra rows for the same group.
        myDBHandler.getWritableDatabase().insert(TABLE_REMOTESERVERSETTING, null, cv);
    }

    public RemoteServer getRemoteServerSetting(String groupID) {
        String sql = "Select * FROM " + TABLE_REMOTESERVERSETTING + " WHERE " + COLUMN_GROUPID + " =?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID});
        // Only the first row for the group is returned, and SQLite's row order decides which one
        // when several exist; null means the group has no setting.
        RemoteServer remoteServerSetting = cursor.moveToNext() ? convert(cursor) : null;
        cursor.close();
        return remoteServerSetting;
    }

    private RemoteServer convert(Cursor cursor) {
        RemoteServer remoteServerSetting = new RemoteServer();
        // ID is read with getInt; every other field is read as a string, port included.
        remoteServerSetting.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        remoteServerSetting.setServerDomain(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERDOMAIN)));
        remoteServerSetting.setServerProtocol(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERPROTOCOL)));
        remoteServerSetting.setServerPort(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERPORT)));
        remoteServerSetting.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return remoteServerSetting;
    }

    public String createRemoteServerSettingTable() {
        // ID as INTEGER PRIMARY KEY aliases the rowid; nothing constrains a group to a single
        // setting row.
        String CREATE_REMOTESERVERSETTING_TABLE = "CREATE TABLE " + TABLE_REMOTESERVERSETTING
                + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_REMOTESERVERDOMAIN + " TEXT,"
                + COLUMN_REMOTESERVERPROTOCOL + " TEXT,"
                + COLUMN_REMOTESERVERPORT + " TEXT,"
                + COLUMN_GROUPID + " TEXT"
                + ")";
        return CREATE_REMOTESERVERSETTING_TABLE;
    }

    public String dropRemoteServerSettingTable() {
        String DROP_REMOTESERVERSETTING_TABLE = "DROP TABLE IF EXISTS " +
                TABLE_REMOTESERVERSETTING;
        return DROP_REMOTESERVERSETTING_TABLE;
    }
}
