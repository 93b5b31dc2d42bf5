/*
 * Keeps a local SQLite list of value-add partners, each with URLs, a name, a description, image
 * details and a group ID. Rows are written one at a time by addValueAddPartner and read back per
 * group by getValueAddPartners, which builds each entity through the private convert. The two
 * delete overloads clear all rows or one group. updateDatabase3 creates the table, and every
 * method reaches the database through the shared MyDBHandler.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;

import java.util.ArrayList;

public class ValueAddPartnerDB {

    //table name
    private static final String TABLE_VALUEADDPARTNER = "ValueAddPartner";
    //columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_ROOTURL = "rootUrl";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_ACTIONURL = "actionUrl";
    private static final String COLUMN_IMAGEPATH = "imagePath";
    private static final String COLUMN_IMAGENAME = "imageName";
    private static final String COLUMN_GROUPID = "groupID";

    private MyDBHandler myDBHandler;

    public ValueAddPartnerDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Clears all groups at once.
     */
    public void deleteValueAddPartner() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_VALUEADDPARTNER;
        db.execSQL(deleteQuery);
    }

    /**
     * Deletes only the given group's rows; other groups keep their partners.
     */
    public void deleteValueAddPartner(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_VALUEADDPARTNER + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    /**
     * Collects every row for the group in cursor order and closes the cursor before returning;
     * with no match, the list is empty.
     */
    public ArrayList<ValueAddPartner> getValueAddPartners(String groupID) {
        String query = "Select * FROM " + TABLE_VALUEADDPARTNER + " WHERE " + COLUMN_GROUPID + "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String args[] = new String[]{groupID};

        Cursor cursor = db.rawQuery(query, args);

        ArrayList<ValueAddPartner> valueAddPartners = new ArrayList<>();
        while (cursor.moveToNext()) {
            valueAddPartners.add(convert(cursor));
        }
        cursor.close();
        return valueAddPartners;
    }

    /**
     * The entity's ID is not written, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY
     * column, and adding the same partner twice stores two rows.
     */
    public void addValueAddPartner(ValueAddPartner valueAddPartner) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ROOTURL, valueAddPartner.getRootUrl());
        cv.put(COLUMN_NAME, valueAddPartner.getName());
        cv.put(COLUMN_DESCRIPTION, valueAddPartner.getDescription());
        cv.put(COLUMN_ACTIONURL, valueAddPartner.getActionUrl());
        cv.put(COLUMN_IMAGEPATH, valueAddPartner.getImagePath());
        cv.put(COLUMN_IMAGENAME, valueAddPartner.getImageName());
        cv.put(COLUMN_GROUPID, valueAddPartner.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_VALUEADDPARTNER, null, cv);
    }

    /**
     * Each column is looked up by name, so the mapping does not depend on the column order in the
     * CREATE TABLE statement.
     */
    private ValueAddPartner convert(Cursor cursor) {
        ValueAddPartner valueAddPartner = new ValueAddPartner();
        valueAddPartner.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        valueAddPartner.setRootUrl(cursor.getString(cursor.getColumnIndex(COLUMN_ROOTURL)));
        valueAddPartner.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        valueAddPartner.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        valueAddPartner.setActionUrl(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONURL)));
        valueAddPartner.setImagePath(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEPATH)));
        valueAddPartner.setImageName(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGENAME)));
        valueAddPartner.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return valueAddPartner;
    }

    /**
     * Only creates the table; it fails if a ValueAddPartner table already exists, and it drops no
     * existing data.
     */
    public void updateDatabase3(SQLiteDatabase db) {
        db.execSQL(createValueAddPartnerTable());
    }

    public String createValueAddPartnerTable() {
        return "CREATE TABLE " + TABLE_VALUEADDPARTNER + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_ROOTURL + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_ACTIONURL + " TEXT,"
                + COLUMN_IMAGEPATH + " TEXT,"
                + COLUMN_IMAGENAME + " TEXT,"
                + COLUMN_GROUPID + " TEXT"
                + ")";
    }

    /**
     * IF EXISTS makes this statement succeed even when the table was never created.
     */
    public String dropValueAddPartnerTable() {
        return "DROP TABLE IF EXISTS " + TABLE_VALUEADDPARTNER;
    }

}
