/*
 * Keeps a local SQLite table of contacts, each tagged with a numeric category and a group, and
 * maps rows to UsefulContact objects through convert. Readers filter by category and group
 * together; deletes cover either one group or the whole table. Each call gets its database from
 * MyDBHandler. The two updateDatabase methods are schema steps: one creates the table and one
 * rebuilds it empty.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UsefulContact;

import java.util.ArrayList;

public class UsefulContactDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_USEFULCONTACT = "UsefulContact";

    /**
     * The row key, which SQLite assigns on insert and convert never reads back. usefulContactID is
     * a separate text value with no uniqueness rule.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_USEFULCONTACTID = "usefulContactID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_PROFILE = "profile";
    private static final String COLUMN_ROLE = "role";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_GROUPID = "groupID";

    public UsefulContactDB(MyDBHandler dbHandler) { myDBHandler = dbHandler; }

    /**
     * Removes all contacts in every group and category.
     */
    public void deleteUsefulContact(){
        String query = "delete from " + TABLE_USEFULCONTACT;
        myDBHandler.getWritableDatabase().execSQL(query);
    }

    /**
     * Removes only the given group's contacts.
     */
    public void deleteUsefulContact(String groupID){
        String query = "delete from " + TABLE_USEFULCONTACT + " WHERE " + COLUMN_GROUPID + " = ?";
        myDBHandler.getWritableDatabase().execSQL(query, new Object[]{String.valueOf(groupID)});
    }

    /**
     * Returns the contacts with both this category and this group, or an empty list when none
     * match.
     */
    public ArrayList<UsefulContact> getUsefulContacts(int category, String groupID){
        String query = "Select * FROM " + TABLE_USEFULCONTACT + " WHERE " + COLUMN_CATEGORY + " = ? AND " + COLUMN_GROUPID + "= ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String[] selectionArgs = {
                ""+ category,
                groupID
        };

        Cursor cursor = db.rawQuery(query,selectionArgs);
        ArrayList<UsefulContact> result = new ArrayList<>();

        while (cursor.moveToNext()){
            UsefulContact usefulContact = convert(cursor);
            result.add(usefulContact);
        }
        cursor.close();
        return result;
    }

    /**
     * ID is left out, so SQLite assigns it. Nothing is unique apart from ID, so adding the same
     * contact twice stores two rows, and both are returned by getUsefulContacts.
     */
    public void addUsefulContact(UsefulContact usefulContact){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USEFULCONTACTID, usefulContact.getUsefulContactID());
        values.put(COLUMN_NAME, usefulContact.getName());
        values.put(COLUMN_POSITION, usefulContact.getPosition());
        values.put(COLUMN_PHONE, usefulContact.getPhone());
        values.put(COLUMN_PROFILE, usefulContact.getProfile());
        values.put(COLUMN_ROLE, usefulContact.getRole());
        values.put(COLUMN_CATEGORY, usefulContact.getCategory());
        values.put(COLUMN_GROUPID, usefulContact.getGroupID());

        db.insert(TABLE_USEFULCONTACT, null, values);
    }

    /**
     * category is read with getInt because its column is INTEGER; the other fields are read as
     * strings.
     */
    private UsefulContact convert(Cursor cursor){
        UsefulContact usefulContact = new UsefulContact();
        usefulContact.setUsefulContactID(cursor.getString(cursor.getColumnIndex(COLUMN_USEFULCONTACTID)));
        usefulContact.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        usefulContact.setPosition(cursor.getString(cursor.getColumnIndex(COLUMN_POSITION)));
        usefulContact.setPhone(cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)));
        usefulContact.setProfile(cursor.getString(cursor.getColumnIndex(COLUMN_PROFILE)));
        usefulContact.setRole(cursor.getString(cursor.getColumnIndex(COLUMN_ROLE)));
        usefulContact.setCategory(cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY)));
        usefulContact.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return usefulContact;
    }

    /**
     * Creates the table with no IF NOT EXISTS, so it fails if the table is already there.
     */
    public void updateDatabase154(SQLiteDatabase db){
        db.execSQL(createUsefulContactTable());
    }

    /**
     * Dropping first makes the following CREATE succeed whether or not the table exists, but every
     * stored contact is lost and the new table starts empty.
     */
    public void updateDatabase161(SQLiteDatabase db){
        db.execSQL(dropUsefulContactTable());
        db.execSQL(createUsefulContactTable());
    }

    /**
     * Returns SQL only; the caller executes it.
     */
    public String createUsefulContactTable() {
        String query = "CREATE TABLE " + TABLE_USEFULCONTACT + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_USEFULCONTACTID + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_POSITION + " TEXT,"
                + COLUMN_PHONE + " TEXT,"
                + COLUMN_PROFILE + " TEXT,"
                + COLUMN_ROLE + " TEXT,"
                + COLUMN_CATEGORY + " INTEGER,"
                + COLUMN_GROUPID + " TEXT)";

        return query;
    }

    public String dropUsefulContactTable() {
        return "DROP TABLE IF EXISTS " + TABLE_USEFULCONTACT;
    }
}
