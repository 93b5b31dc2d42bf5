package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Contact;

import java.util.ArrayList;

/**
 * Keeps Contact rows in a local table, each tied to a group by the groupID text column.
 */
public class ContactDB {
    private MyDBHandler myDBHandler;

    /*SQL Query variables (name for table)*/

    private static final String TABLE_CONTACT = "Contact";

    //Columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_CONTACTID = "contactID";
    private static final String COLUMN_CONTACTFILE = "contactFile";
    private static final String COLUMN_CONTACTDESCRIPTION = "contactDescription";
    private static final String COLUMN_GROUPID = "groupID";

    public ContactDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Method to delete all "Contact"
     */
    public void deleteContact(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // There is no WHERE clause, so the contacts of every group are removed.
        String query = "delete from "+TABLE_CONTACT+"";
        sqLiteDatabase.execSQL(query);
    }

    public void deleteContact(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        String query = "delete from "+TABLE_CONTACT+" WHERE "+COLUMN_GROUPID+"= ?";
        // A null groupId binds as SQL NULL, and "= NULL" never matches, so nothing is deleted.
        sqLiteDatabase.execSQL(query, new String[]{groupId});
    }

    public ArrayList<Contact> getContacts(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //query for Contact
        String query = "Select * FROM "+TABLE_CONTACT+" WHERE "+COLUMN_GROUPID+"= ? ";
        // Android rejects a null bind value in rawQuery with an IllegalArgumentException, so
        // groupId must not be null. No match gives an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{groupId});
        ArrayList<Contact> myContact = new ArrayList<>();

        //loop through the data in Cursor, convert it to a Contact and add it to the ArrayList
        while (cursor.moveToNext()){
            Contact contact = convert(cursor);
            myContact.add(contact);
        }
        cursor.close();
        return myContact;
    }

    public void addContact(Contact contact){
        // ID is left out so SQLite assigns the next rowid.
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_CONTACTID, contact.getContactID());
        contentValues.put(COLUMN_CONTACTFILE, contact.getContactFile());
        contentValues.put(COLUMN_CONTACTDESCRIPTION, contact.getContactDescription());
        contentValues.put(COLUMN_GROUPID, contact.getGroupID());

        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //run SQL query
        sqLiteDatabase.insert(TABLE_CONTACT, null, contentValues);
    }

    /**
     * Method to convert data in Cursor into a Contact
     * @param cursor contains query results
     * @return a Contact
     */
    private Contact convert(Cursor cursor){
        Contact contact = new Contact();

        contact.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        // contactID is kept apart from ID. ID is the local rowid SQLite assigns, while contactID
        // is whatever text the caller stored.
        contact.setContactID(cursor.getString(cursor.getColumnIndex(COLUMN_CONTACTID)));
        contact.setContactFile(cursor.getString(cursor.getColumnIndex(COLUMN_CONTACTFILE)));
        contact.setContactDescription(cursor.getString(cursor.getColumnIndex(COLUMN_CONTACTDESCRIPTION)));
        contact.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return contact;
    }

    /**
     * Method to create the Contact Table when updating the database
     * @param sqLiteDatabase the database being updated
     */
    public void updateDatabase8(SQLiteDatabase sqLiteDatabase){
        // There is no IF NOT EXISTS, so this throws an SQLiteException when the Contact table
        // already exists. Call it only where the table is absent.
        sqLiteDatabase.execSQL(createContactTable());
    }

    /**
     * Method to create a Contact Table
     * @return String
     */
    public String createContactTable() {

        return  "CREATE TABLE " + TABLE_CONTACT + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_CONTACTID + " TEXT,"
                + COLUMN_CONTACTFILE + " TEXT,"
                + COLUMN_CONTACTDESCRIPTION + " TEXT,"
                + COLUMN_GROUPID + " TEXT" + ")";
    }

    /**
     * Method to drop Contact Table
     * @return String
     */
    public String dropContactTable() {

        // IF EXISTS lets this run when the table is missing.
        return  "DROP TABLE IF EXISTS " + TABLE_CONTACT;
    }
}
