/*
 * Keeps SIP server settings in a local SQLite table and hands them back as one SipIntercom object.
 * getSipIntercom reads only the first row, so the table acts as a single settings record, and
 * addSipIntercom appends rather than replacing. Each call gets its database from MyDBHandler, and
 * convert turns a row back into an object.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.SipIntercom;

public class SipIntercomDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_SIPINTERCOM = "SipIntercom";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_SERVERURL = "serverUrl";
    private static final String COLUMN_PORT = "port";
    private static final String COLUMN_TRANSPORT = "transport";
    private static final String COLUMN_PROXY = "proxy";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";

    public SipIntercomDB(MyDBHandler dbHandler) { myDBHandler = dbHandler; }

    /**
     * Clears every stored settings row.
     */
    public void deleteSipIntercom(){
        String query = "delete from " + TABLE_SIPINTERCOM ;
        myDBHandler.getWritableDatabase().execSQL(query);
    }

    /**
     * Returns the first row, or null when the table is empty. With no ORDER BY, SQLite decides
     * which row comes first when there are several.
     */
    public SipIntercom getSipIntercom(){
        String query = "Select * FROM " + TABLE_SIPINTERCOM ;
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query,null);
        SipIntercom sipIntercom = null;
        while (cursor.moveToNext()){
            sipIntercom = convert(cursor);
            break;
        }
        cursor.close();

        return sipIntercom;
    }

    /**
     * ID is not written, so SQLite assigns it, because an INTEGER PRIMARY KEY column takes the
     * rowid. Each call adds one more row, and getSipIntercom then reads whichever row comes first.
     */
    public void addSipIntercom(SipIntercom sipIntercom){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVERURL, sipIntercom.getServerUrl());
        values.put(COLUMN_PORT, sipIntercom.getPort());
        values.put(COLUMN_TRANSPORT, sipIntercom.getTransport());
        values.put(COLUMN_PROXY, sipIntercom.getProxy());
        values.put(COLUMN_USERNAME, sipIntercom.getUsername());
        values.put(COLUMN_PASSWORD, sipIntercom.getPassword());

        db.insert(TABLE_SIPINTERCOM, null, values);
    }

    /**
     * ID and port are read with getInt to match their INTEGER columns; the other values are read
     * as strings.
     */
    private SipIntercom convert(Cursor cursor){
        SipIntercom sipIntercom = new SipIntercom();
        sipIntercom.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        sipIntercom.setServerUrl(cursor.getString(cursor.getColumnIndex(COLUMN_SERVERURL)));
        sipIntercom.setPort(cursor.getInt(cursor.getColumnIndex(COLUMN_PORT)));
        sipIntercom.setTransport(cursor.getString(cursor.getColumnIndex(COLUMN_TRANSPORT)));
        sipIntercom.setProxy(cursor.getString(cursor.getColumnIndex(COLUMN_PROXY)));
        sipIntercom.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
        sipIntercom.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));

        return sipIntercom;
    }

    /**
     * Declaring ID as INTEGER PRIMARY KEY makes it the rowid, which is what lets addSipIntercom
     * leave it out.
     */
    public String createSipIntercomTable() {
        String query = "CREATE TABLE " + TABLE_SIPINTERCOM + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_SERVERURL + " TEXT,"
                + COLUMN_PORT + " INTEGER," + COLUMN_TRANSPORT + " TEXT,"
                + COLUMN_PROXY + " TEXT," + COLUMN_USERNAME + " TEXT,"
                + COLUMN_PASSWORD + " TEXT)";

        return query;
    }

    public String dropSipIntercomTable() {
        return "DROP TABLE IF EXISTS " + TABLE_SIPINTERCOM;
    }
}
