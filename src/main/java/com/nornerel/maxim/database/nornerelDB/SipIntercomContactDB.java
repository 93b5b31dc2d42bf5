/*
 * Keeps a local SQLite table of SIP intercom contacts and maps its rows to SipIntercomContact
 * objects. Rows belong to a group. (ID, groupID) is the primary key, the key for the existence
 * check, and the key for the update, so isSipIntercomContactExist tells a caller whether
 * updateSipIntercomContact will find a row or addSipIntercomContact will collide. Reads go through
 * convert, and each call gets its database from MyDBHandler. updateDatabase4 is a schema change
 * for tables that lack the phoneNumber column.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;

import java.util.ArrayList;

public class SipIntercomContactDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_SIPINTERCOMCONTACT = "SipIntercomContact";

    /**
     * ID is stored as TEXT and is not auto-assigned, so the caller must supply it. Because it is
     * unique only together with groupID, the same ID can appear in several groups.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_CLIENTCODE = "clientCode";
    private static final String COLUMN_INTERCOMTO = "intercomTo";
    private static final String COLUMN_EXTENSIONNO = "extensionNo";
    private static final String COLUMN_PHONENUMBER = "phoneNumber";
    private static final String COLUMN_IPADDRESS = "ipAddress";
    private static final String COLUMN_CAMERATYPE = "cameraType";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_UPDATEDAT = "updatedAt";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TYPEDETAILS = "typeDetails";
    private static final String COLUMN_GROUPID = "groupID";

    public SipIntercomContactDB(MyDBHandler dbHandler) { myDBHandler = dbHandler; }

    /**
     * Empties the whole table, across every group.
     */
    public void deleteSipIntercomContact(){
        String query = "delete from " + TABLE_SIPINTERCOMCONTACT;
        myDBHandler.getWritableDatabase().execSQL(query);
    }

    /**
     * Deletes only the given group's contacts; other groups' rows are left in place.
     */
    public void deleteSipIntercomContact(String groupID){
        String query = "delete from " + TABLE_SIPINTERCOMCONTACT + " WHERE " + COLUMN_GROUPID + " = ?";
        myDBHandler.getWritableDatabase().execSQL(query, new Object[]{String.valueOf(groupID)});
    }

    /**
     * Reports whether any row has this (ID, groupID) pair. Since that pair is the primary key, the
     * answer depends on at most one row. Neither value may be null, because Android rejects null
     * bind arguments.
     */
    public boolean isSipIntercomContactExist(SipIntercomContact sipIntercomContact){
        String query = "Select * FROM " + TABLE_SIPINTERCOMCONTACT + " WHERE " + COLUMN_ID + " = ? AND " + COLUMN_GROUPID + "= ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String[] selectionArgs = {
                sipIntercomContact.getID(),
                sipIntercomContact.getGroupID(),
        };

        Cursor cursor = db.rawQuery(query,selectionArgs);
        boolean isExist = false;
        while (cursor.moveToNext()){
            isExist = true;
            break;
        }
        cursor.close();

        return isExist;
    }

    /**
     * Filters only on extension number, not on group, so if the same extension appears in several
     * groups, the first row SQLite returns wins. Returns null when no row matches.
     */
    public SipIntercomContact getSipIntercomContact(String extensionNo){
        String query = "Select * FROM " + TABLE_SIPINTERCOMCONTACT + " WHERE " + COLUMN_EXTENSIONNO + " =?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query,new String[]{extensionNo});
        SipIntercomContact sipIntercomContact = null;
        while (cursor.moveToNext()){
            sipIntercomContact = convert(cursor);
            break;
        }
        cursor.close();

        return sipIntercomContact;
    }

    public ArrayList<SipIntercomContact> getSipIntercomContacts(String groupID){
        // Keeps a group's rows except those whose type is the text '2' or '4'; for example, type
        // '3' is returned and '2' is not. A row whose type is NULL is also dropped, because
        // comparing NULL with != is never true in SQL.
        String query = "Select * FROM " + TABLE_SIPINTERCOMCONTACT + " WHERE " + COLUMN_GROUPID + " = ? AND "
                + COLUMN_TYPE + " != '2' AND "
                + COLUMN_TYPE + " != '4'";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(groupID)});
        ArrayList<SipIntercomContact> result = new ArrayList<>();

        while (cursor.moveToNext()){
            SipIntercomContact sipIntercomContact = convert(cursor);
            result.add(sipIntercomContact);
        }
        cursor.close();
        return result;
    }

    /**
     * Writes every column, including the key. A duplicate (ID, groupID) makes insert fail with -1,
     * which is not checked here.
     */
    public void addSipIntercomContact(SipIntercomContact sipIntercomContact){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, sipIntercomContact.getID());
        values.put(COLUMN_CLIENTCODE, sipIntercomContact.getClientCode());
        values.put(COLUMN_INTERCOMTO, sipIntercomContact.getIntercomTo());
        values.put(COLUMN_EXTENSIONNO, sipIntercomContact.getExtensionNo());
        values.put(COLUMN_PHONENUMBER, sipIntercomContact.getPhoneNumber());
        values.put(COLUMN_IPADDRESS, sipIntercomContact.getIpAddress());
        values.put(COLUMN_CAMERATYPE, sipIntercomContact.getCameraType());
        values.put(COLUMN_CREATEDAT, sipIntercomContact.getCreatedAt());
        values.put(COLUMN_UPDATEDAT, sipIntercomContact.getUpdatedAt());
        values.put(COLUMN_TYPE, sipIntercomContact.getType());
        values.put(COLUMN_TYPEDETAILS, sipIntercomContact.getTypeDetails());
        values.put(COLUMN_GROUPID, sipIntercomContact.getGroupID());

        db.insert(TABLE_SIPINTERCOMCONTACT, null, values);
    }

    /**
     * ID and groupID are used only in the WHERE clause, so an update never moves a row to another
     * key. typeDetails is not in the values, so it keeps its stored value. If no row matches,
     * nothing changes.
     */
    public void updateSipIntercomContact(SipIntercomContact sipIntercomContact){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CLIENTCODE, sipIntercomContact.getClientCode());
        values.put(COLUMN_INTERCOMTO, sipIntercomContact.getIntercomTo());
        values.put(COLUMN_EXTENSIONNO, sipIntercomContact.getExtensionNo());
        values.put(COLUMN_PHONENUMBER, sipIntercomContact.getPhoneNumber());
        values.put(COLUMN_IPADDRESS, sipIntercomContact.getIpAddress());
        values.put(COLUMN_CAMERATYPE, sipIntercomContact.getCameraType());
        values.put(COLUMN_CREATEDAT, sipIntercomContact.getCreatedAt());
        values.put(COLUMN_UPDATEDAT, sipIntercomContact.getUpdatedAt());
        values.put(COLUMN_TYPE, sipIntercomContact.getType());
        db.update(TABLE_SIPINTERCOMCONTACT, values, COLUMN_ID + " = ? AND " + COLUMN_GROUPID + " = ?",
                new String[] { sipIntercomContact.getID(),sipIntercomContact.getGroupID() });
    }

    /**
     * Every column is read as a string, with no parsing, so NULL values come back as null fields
     * rather than throwing.
     */
    private SipIntercomContact convert(Cursor cursor){
        SipIntercomContact sipIntercomContact = new SipIntercomContact();
        sipIntercomContact.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        sipIntercomContact.setClientCode(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTCODE)));
        sipIntercomContact.setIntercomTo(cursor.getString(cursor.getColumnIndex(COLUMN_INTERCOMTO)));
        sipIntercomContact.setExtensionNo(cursor.getString(cursor.getColumnIndex(COLUMN_EXTENSIONNO)));
        sipIntercomContact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(COLUMN_PHONENUMBER)));
        sipIntercomContact.setIpAddress(cursor.getString(cursor.getColumnIndex(COLUMN_IPADDRESS)));
        sipIntercomContact.setCameraType(cursor.getString(cursor.getColumnIndex(COLUMN_CAMERATYPE)));
        sipIntercomContact.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        sipIntercomContact.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDAT)));
        sipIntercomContact.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        sipIntercomContact.setTypeDetails(cursor.getString(cursor.getColumnIndex(COLUMN_TYPEDETAILS)));
        sipIntercomContact.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return sipIntercomContact;
    }

    /**
     * The DEFAULT '' fills the new column for rows that already exist, so convert reads an empty
     * string for them instead of null.
     */
    private static final String DATABASE_PHONENUMBER_4 = "ALTER TABLE " + TABLE_SIPINTERCOMCONTACT + " ADD COLUMN "
            + COLUMN_PHONENUMBER + " TEXT DEFAULT ''" + ";";

    /**
     * Only valid on a table that does not yet have phoneNumber. createSipIntercomContactTable
     * already includes the column, so running this on a table it created fails with a duplicate
     * column error.
     */
    public void updateDatabase4(SQLiteDatabase db) {
        db.execSQL(DATABASE_PHONENUMBER_4);
    }

    /**
     * Returns SQL only; the caller executes it. Running it when the table exists fails, because
     * there is no IF NOT EXISTS.
     */
    public String createSipIntercomContactTable() {
        String query = "CREATE TABLE " + TABLE_SIPINTERCOMCONTACT + "("
                + COLUMN_ID + " TEXT," + COLUMN_CLIENTCODE + " TEXT," + COLUMN_INTERCOMTO + " TEXT,"
                + COLUMN_EXTENSIONNO + " TEXT," + COLUMN_PHONENUMBER + " TEXT,"
                + COLUMN_IPADDRESS + " TEXT," + COLUMN_CAMERATYPE + " TEXT,"
                + COLUMN_CREATEDAT + " TEXT," + COLUMN_UPDATEDAT + " TEXT,"
                + COLUMN_TYPE + " TEXT," + COLUMN_TYPEDETAILS + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_ID + "," + COLUMN_GROUPID + "))";

        return query;
    }

    public String dropSipIntercomContactTable() {
        return "DROP TABLE IF EXISTS " + TABLE_SIPINTERCOMCONTACT;
    }
}
