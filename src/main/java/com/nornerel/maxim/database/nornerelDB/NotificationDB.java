/*
 * Caches notifications in a single SQLite table with no split by group, keyed by a notification ID
 * that comes from the caller. A caller can test isNotificationExist and then use addNotification
 * for a new ID or updateNotification for a known one. getNotification returns every stored row and
 * deleteNotification empties the table, and all of them open a writable database through the
 * shared MyDBHandler. updateDatabase118 rebuilds the table from scratch using the schema from
 * createNotificationTable.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;

import java.util.ArrayList;

public class NotificationDB {

    // NorneRel Notification Table
    private static final String TABLE_NOTIFICATION = "Notification";
    /**
     * These column names are shared by the CREATE statement, the ContentValues keys and the cursor
     * lookups in getNotification.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_USER = "userID";
    private static final String COLUMN_TRIGGERUSERID = "triggerByUserID";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_ACTIONID = "actionID";
    private static final String COLUMN_ACTIONMETHOD = "actionMethod";
    private static final String COLUMN_ACTIONAPI = "actionApi";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_READ = "read";
    private static final String COLUMN_ACTIONPARAMS = "actionParams";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_UPDATEDAT = "updatedAt";
    private static final String COLUMN_TENANTID = "tenantID";
    private static final String COLUMN_DEVICEID = "deviceID";

    private MyDBHandler myDBHandler;

    public NotificationDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteNotification() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // Removes every notification, whatever its user or tenant.
        db.execSQL("delete from " + TABLE_NOTIFICATION);
    }

    // Add new Notification
    public void addNotification(NotificationInfo notification) {
        ContentValues values = new ContentValues();
        // The ID is written explicitly. Because it is the INTEGER PRIMARY KEY, inserting an ID
        // already stored fails and insert returns -1, so an existing ID has to go through
        // updateNotification.
        values.put(COLUMN_ID, notification.getID());
        // read goes into a TEXT column, and getNotification reads it back as a string.
        values.put(COLUMN_READ, notification.getRead());
        values.put(COLUMN_USER, notification.getUserID());
        values.put(COLUMN_TRIGGERUSERID, notification.getTriggerByUserID());
        values.put(COLUMN_ACTIONAPI, notification.getActionApi());
        values.put(COLUMN_ACTIONID, notification.getAction_id());
        values.put(COLUMN_ACTIONMETHOD, notification.getActionMethod());
        values.put(COLUMN_ACTIONPARAMS, notification.getActionParams());
        values.put(COLUMN_IMAGE, notification.getImage());
        values.put(COLUMN_CREATEDAT, notification.getCreatedAt());
        values.put(COLUMN_UPDATEDAT, notification.getUpdatedAt());
        values.put(COLUMN_MESSAGE, notification.getMessage());
        values.put(COLUMN_TYPE, notification.getType());
        values.put(COLUMN_TENANTID, notification.getTenantID());
        values.put(COLUMN_DEVICEID, notification.getDeviceID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_NOTIFICATION, null, values);
    }

    public boolean isNotificationExist(int notificationId) {
        // The int is turned into text for the bind. SQLite applies the ID column's INTEGER
        // affinity to the bound value, so "42" still matches a row whose ID is 42.
        String[] args = new String[]{notificationId + ""};
        String query = "Select * from " + TABLE_NOTIFICATION + " WHERE " + COLUMN_ID + " = ?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(query, args);
        // moveToNext is true only if at least one row came back, which answers whether the ID
        // exists; the cursor is closed before returning.
        boolean isExists = cursor.moveToNext();
        cursor.close();
        return isExists;
    }

    public void updateNotification(NotificationInfo notification) {
        // Every column except ID is rewritten, so a null value from a getter overwrites the stored
        // value with NULL.
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ, notification.getRead());
        values.put(COLUMN_USER, notification.getUserID());
        values.put(COLUMN_TRIGGERUSERID, notification.getTriggerByUserID());
        values.put(COLUMN_ACTIONAPI, notification.getActionApi());
        values.put(COLUMN_ACTIONID, notification.getAction_id());
        values.put(COLUMN_ACTIONMETHOD, notification.getActionMethod());
        values.put(COLUMN_ACTIONPARAMS, notification.getActionParams());
        values.put(COLUMN_IMAGE, notification.getImage());
        values.put(COLUMN_CREATEDAT, notification.getCreatedAt());
        values.put(COLUMN_UPDATEDAT, notification.getUpdatedAt());
        values.put(COLUMN_MESSAGE, notification.getMessage());
        values.put(COLUMN_TYPE, notification.getType());
        values.put(COLUMN_TENANTID, notification.getTenantID());
        values.put(COLUMN_DEVICEID, notification.getDeviceID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The ID is joined into the where clause as text, so ID 7 gives "ID = 7" with no bound
        // arguments; if no row matches, nothing changes.
        db.update(TABLE_NOTIFICATION, values, COLUMN_ID + " = " + notification.getID(), null);
    }

    public ArrayList<NotificationInfo> getNotification() {
        ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
        String query = "Select * FROM " + TABLE_NOTIFICATION;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // There is no ORDER BY, so the list comes back in whatever order SQLite scans the table.
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            NotificationInfo notification = new NotificationInfo();
            // Each column is looked up by name on every row, and the fields set here are the ones
            // addNotification writes.
            notification.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            notification.setTriggerByUserID(cursor.getString(cursor.getColumnIndex(COLUMN_TRIGGERUSERID)));
            notification.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
            notification.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
            notification.setActionApi(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONAPI)));
            notification.setAction_id(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONID)));
            notification.setActionMethod(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONMETHOD)));
            notification.setActionParams(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONPARAMS)));
            notification.setMessage(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE)));
            notification.setUserID(cursor.getString(cursor.getColumnIndex(COLUMN_USER)));
            notification.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
            notification.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDAT)));
            notification.setTenantID(cursor.getString(cursor.getColumnIndex(COLUMN_TENANTID)));
            notification.setRead(cursor.getString(cursor.getColumnIndex(COLUMN_READ)));
            notification.setDeviceID(cursor.getString(cursor.getColumnIndex(COLUMN_DEVICEID)));
            notifications.add(notification);
        }

        cursor.close();
        return notifications;
    }

    public void updateDatabase118(SQLiteDatabase db) {
        // Drops before creating, so every stored notification is lost and the table is rebuilt
        // with the current columns; the drop's IF EXISTS lets this run even when no table exists.
        db.execSQL(dropNotificationTable());
        db.execSQL(createNotificationTable());
    }

    public String createNotificationTable() {
        // ID is INTEGER PRIMARY KEY, an alias of the rowid, so each ID can appear in only one row;
        // every other column, read included, is TEXT.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NOTIFICATION + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_USER + " TEXT, "
                + COLUMN_TRIGGERUSERID + " TEXT, "
                + COLUMN_TYPE + " TEXT, "
                + COLUMN_MESSAGE + " TEXT, "
                + COLUMN_ACTIONID + " TEXT,"
                + COLUMN_ACTIONMETHOD + " TEXT, "
                + COLUMN_ACTIONAPI + " TEXT, "
                + COLUMN_IMAGE + " TEXT, "
                + COLUMN_READ + " TEXT, "
                + COLUMN_ACTIONPARAMS + " TEXT, "
                + COLUMN_CREATEDAT + " TEXT, "
                + COLUMN_UPDATEDAT + " TEXT, "
                + COLUMN_TENANTID + " TEXT, "
                + COLUMN_DEVICEID + " TEXT )";

        return CREATE_NOTIFICATION_TABLE;
    }

    public String dropNotificationTable() {
        return "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION;
    }
}
