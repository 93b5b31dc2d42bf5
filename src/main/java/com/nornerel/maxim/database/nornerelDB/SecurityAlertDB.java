/*
 * Stores security alerts in one local SQLite table and reads them back as SecurityAlert objects.
 * Each method gets the database from the shared MyDBHandler when it is called and builds its SQL
 * from the column constants below. Every reader turns cursor rows into objects through convert.
 * The table's primary key is the pair (groupID, senderUserID), but getSecurityAlert and
 * updateSecurityAlertStatus match on (topic, senderUserID) instead. The create and drop methods
 * only return SQL text and leave running it to their caller.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;

import java.util.ArrayList;

public class SecurityAlertDB {
    /**
     * Set once in the constructor; no SQLiteDatabase is kept in a field, so each call asks the
     * handler for a database again.
     */
    private MyDBHandler myDBHandler;

    private static final String TABLE_SECURITYALERT = "SecurityAlert";

    /**
     * The same names serve as the CREATE TABLE columns, the ContentValues keys and the names
     * convert looks up, so renaming one changes all three at once, and an existing on-device table
     * would still have the old column.
     */
    private static final String COLUMN_TOPIC = "topic";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_ACTIVATE = "activate";
    private static final String COLUMN_SENDERUSERID = "senderUserID";
    private static final String COLUMN_RECEIVERUSERID = "receiverUserID";
    private static final String COLUMN_GROUPNAME = "groupName";
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";
    private static final String COLUMN_DESTINATION = "destination";
    private static final String COLUMN_TOLATITUDE = "toLatitude";
    private static final String COLUMN_TOLONGITUDE = "toLongitude";
    private static final String COLUMN_TODESTINATION = "toDestination";
    private static final String COLUMN_STARTTIME = "startTime";
    private static final String COLUMN_ENDTIME = "endTime";

    public SecurityAlertDB(MyDBHandler dbHandler) {
        myDBHandler = dbHandler;
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void deleteSecurityAlert(){
        String query = "delete from " +TABLE_SECURITYALERT;
        myDBHandler.getWritableDatabase().execSQL(query);
    }

    /**
     * Returns every stored alert, or an empty list when the table has no rows; with no ORDER BY,
     * the order is whatever SQLite returns.
     */
    public ArrayList<SecurityAlert> getSecurityAlerts(){
        String query = "Select * FROM " + TABLE_SECURITYALERT;
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query,null);
        ArrayList<SecurityAlert> result = new ArrayList<>();

        while (cursor.moveToNext()){
            SecurityAlert securityAlert = convert(cursor);
            result.add(securityAlert);
        }
        cursor.close();

        return result;
    }

    /**
     * Matches on topic and sender, which are not the primary key, so several rows in different
     * groups can match and only the first is converted. When nothing matches, the method returns
     * the object that was passed in, so a caller cannot test the result for null to find out
     * whether a row was found.
     */
    public SecurityAlert getSecurityAlert(SecurityAlert securityAlert){
        String query = "Select * FROM " + TABLE_SECURITYALERT + " WHERE " + COLUMN_TOPIC + " = ? AND " + COLUMN_SENDERUSERID + " = ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        // Android throws IllegalArgumentException when a bound argument is null, so both the topic
        // and the sender ID must be set.
        String[] selectionArgs = {
                securityAlert.getTopic(),
                securityAlert.getSenderMemberID()
        };

        Cursor cursor = db.rawQuery(query,selectionArgs);
        while (cursor.moveToNext()){
            securityAlert = convert(cursor);
            // The break stops after one row, so any further matches are never read.
            break;
        }
        cursor.close();

        return securityAlert;
    }

    /**
     * Because groupID and senderUserID together form the primary key, at most one row can match.
     * The startTime condition only makes the lookup fail when the stored text differs from the
     * given text in any way. The method returns null when there is no match.
     */
    public SecurityAlert getSimilarSecurityAlert(String groupID, String startTime, String senderUserID){
        String query = "Select * FROM " + TABLE_SECURITYALERT + " WHERE " + COLUMN_GROUPID + " = ? AND " + COLUMN_STARTTIME + " = ? AND " + COLUMN_SENDERUSERID + " = ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String[] selectionArgs = {
                groupID,
                startTime,
                senderUserID
        };

        SecurityAlert securityAlert = null;
        Cursor cursor = db.rawQuery(query,selectionArgs);
        while (cursor.moveToNext()){
            securityAlert = convert(cursor);
            break;
        }
        cursor.close();

        return securityAlert;
    }

    /**
     * A direct primary-key lookup that returns the single row for this group and sender, or null
     * when there is none.
     */
    public SecurityAlert getRelatedSecurityAlert(String groupID, String senderUserID){
        String query = "Select * FROM " + TABLE_SECURITYALERT + " WHERE " + COLUMN_GROUPID + " = ? AND " + COLUMN_SENDERUSERID + " = ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String[] selectionArgs = {
                groupID,
                senderUserID
        };

        SecurityAlert securityAlert = null;
        Cursor cursor = db.rawQuery(query,selectionArgs);
        while (cursor.moveToNext()){
            securityAlert = convert(cursor);
            break;
        }
        cursor.close();

        return securityAlert;
    }

    /**
     * Overwrites all fifteen columns of the row whose (groupID, senderUserID) equal the object's
     * own values. The key columns are rewritten with the same values, so the row keeps its key. If
     * no such row exists, nothing is written and no row is added.
     */
    public void updateSecurityAlert(SecurityAlert securityAlert){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOPIC, securityAlert.getTopic());
        values.put(COLUMN_GROUPID, securityAlert.getGroupID());
        values.put(COLUMN_STATUS, securityAlert.getStatus());
        values.put(COLUMN_ACTIVATE, securityAlert.getActivate());
        values.put(COLUMN_SENDERUSERID, securityAlert.getSenderMemberID());
        values.put(COLUMN_RECEIVERUSERID, securityAlert.getReceiverMemberID());
        values.put(COLUMN_GROUPNAME, securityAlert.getGroupName());
        values.put(COLUMN_LATITUDE, securityAlert.getLatitude());
        values.put(COLUMN_LONGITUDE, securityAlert.getLongitude());
        values.put(COLUMN_DESTINATION, securityAlert.getDestination());
        values.put(COLUMN_TOLATITUDE, securityAlert.getToLatitude());
        values.put(COLUMN_TOLONGITUDE, securityAlert.getToLongitude());
        values.put(COLUMN_TODESTINATION, securityAlert.getToDestination());
        values.put(COLUMN_STARTTIME, securityAlert.getStartTime());
        values.put(COLUMN_ENDTIME, securityAlert.getEndTime());
        db.update(TABLE_SECURITYALERT, values, COLUMN_GROUPID + " = ? AND " + COLUMN_SENDERUSERID + " = ?",
                new String[] { String.valueOf(securityAlert.getGroupID()),String.valueOf(securityAlert.getSenderMemberID()) });
    }

    /**
     * Writes only the status column, but does so in every row that shares this topic and sender,
     * which can cover more than one group.
     */
    public void updateSecurityAlertStatus(SecurityAlert securityAlert){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, securityAlert.getStatus());
        db.update(TABLE_SECURITYALERT, values, COLUMN_TOPIC + " = ? AND " + COLUMN_SENDERUSERID + " = ?",
                new String[] { String.valueOf(securityAlert.getTopic()),String.valueOf(securityAlert.getSenderMemberID()) });
    }

    /**
     * Inserts all fifteen columns. If the (groupID, senderUserID) pair already exists,
     * SQLiteDatabase.insert fails and returns -1. This method does not look at that result, so the
     * stored row stays unchanged.
     */
    public void addSecurityAlert(SecurityAlert securityAlert){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOPIC, securityAlert.getTopic());
        values.put(COLUMN_GROUPID, securityAlert.getGroupID());
        values.put(COLUMN_STATUS, securityAlert.getStatus());
        values.put(COLUMN_ACTIVATE, securityAlert.getActivate());
        values.put(COLUMN_SENDERUSERID, securityAlert.getSenderMemberID());
        values.put(COLUMN_RECEIVERUSERID, securityAlert.getReceiverMemberID());
        values.put(COLUMN_GROUPNAME, securityAlert.getGroupName());
        values.put(COLUMN_LATITUDE, securityAlert.getLatitude());
        values.put(COLUMN_LONGITUDE, securityAlert.getLongitude());
        values.put(COLUMN_DESTINATION, securityAlert.getDestination());
        values.put(COLUMN_TOLATITUDE, securityAlert.getToLatitude());
        values.put(COLUMN_TOLONGITUDE, securityAlert.getToLongitude());
        values.put(COLUMN_TODESTINATION, securityAlert.getToDestination());
        values.put(COLUMN_STARTTIME, securityAlert.getStartTime());
        values.put(COLUMN_ENDTIME, securityAlert.getEndTime());
        db.insert(TABLE_SECURITYALERT, null, values);
    }

    /**
     * Looks up each value by column name, so the column order that SELECT * returns does not
     * matter here.
     */
    private SecurityAlert convert(Cursor cursor){
        SecurityAlert securityAlert = new SecurityAlert();
        securityAlert.setTopic(cursor.getString(cursor.getColumnIndex(COLUMN_TOPIC)));
        securityAlert.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        // Status and activate are read as text and then parsed. For example, a stored 1 is read as
        // "1" and parsed to 1. A NULL or non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        securityAlert.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS))));
        securityAlert.setActivate(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVATE))));
        securityAlert.setSenderMemberID(cursor.getString(cursor.getColumnIndex(COLUMN_SENDERUSERID)));
        securityAlert.setReceiverMemberID(cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVERUSERID)));
        securityAlert.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME)));
        securityAlert.setLatitude(cursor.getString(cursor.getColumnIndex(COLUMN_LATITUDE)));
        securityAlert.setLongitude(cursor.getString(cursor.getColumnIndex(COLUMN_LONGITUDE)));
        securityAlert.setDestination(cursor.getString(cursor.getColumnIndex(COLUMN_DESTINATION)));
        securityAlert.setToLatitude(cursor.getString(cursor.getColumnIndex(COLUMN_TOLATITUDE)));
        securityAlert.setToLongitude(cursor.getString(cursor.getColumnIndex(COLUMN_TOLONGITUDE)));
        securityAlert.setToDestination(cursor.getString(cursor.getColumnIndex(COLUMN_TODESTINATION)));
        securityAlert.setStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_STARTTIME)));
        securityAlert.setEndTime(cursor.getString(cursor.getColumnIndex(COLUMN_ENDTIME)));

        return securityAlert;
    }

    /**
     * Plain CREATE TABLE with no IF NOT EXISTS, so running it when the table already exists fails.
     * The composite key is what allows the same sender to have one alert per group.
     */
    public String createSecurityAlertTable() {
        String query = "CREATE TABLE " + TABLE_SECURITYALERT + "("
                + COLUMN_TOPIC + " TEXT," + COLUMN_GROUPID + " TEXT," + COLUMN_STATUS + " INTEGER," + COLUMN_ACTIVATE + " TEXT,"
                + COLUMN_SENDERUSERID + " TEXT," + COLUMN_RECEIVERUSERID + " TEXT,"  + COLUMN_GROUPNAME + " TEXT," + COLUMN_LATITUDE + " TEXT," + COLUMN_LONGITUDE + " TEXT,"
                + COLUMN_DESTINATION + " TEXT," + COLUMN_TOLATITUDE + " TEXT,"  + COLUMN_TOLONGITUDE + " TEXT," + COLUMN_TODESTINATION + " TEXT,"
                + COLUMN_STARTTIME + " TEXT," + COLUMN_ENDTIME + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_GROUPID + "," + COLUMN_SENDERUSERID + "))";

        return query;
    }

    /**
     * IF EXISTS lets this run safely on a database that never had the table.
     */
    public String dropSecurityAlertTable() {
        return "DROP TABLE IF EXISTS " + TABLE_SECURITYALERT;
    }
}
