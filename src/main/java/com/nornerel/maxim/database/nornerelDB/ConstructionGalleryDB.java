/*
 * Stores ConstructionGallery entries in their own SQLite table and reads them back as objects,
 * grouped by a group ID. The class follows the same pattern as ConstructionDB. Each call opens the
 * database through the shared MyDBHandler. Inserts fill every column but ID, and reads walk the
 * cursor and turn each row into a ConstructionGallery through convert. Deletion works either for
 * one group or for the whole table. The class also builds the CREATE and DROP statements, and
 * updateDatabase3 runs the CREATE statement directly on a database passed in.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;

import java.util.ArrayList;

public class ConstructionGalleryDB {
    /**
     * Every method asks this handler for the writable database; nothing else is shared between
     * calls.
     */
    private MyDBHandler myDBHandler;

    /*SQL Query variables (name for table)*/

    private static final String TABLE_CONSTRUCTIONGALLERY = "ConstructionGallery";

    //Columns
    private static final String COLUMN_ID = "ID";
    /**
     * Each name here is used twice: once to declare the column in createConstructionGalleryTable
     * and once to find it by name in convert. The two must stay in step when a column is added or
     * renamed.
     */
    private static final String COLUMN_GALLERYID = "galleryID";
    private static final String COLUMN_ROOTURL = "rootUrl";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_MEDIAID = "mediaID";
    private static final String COLUMN_IMAGENAME = "imageName";
    private static final String COLUMN_IMAGEPATH = "imagePath";
    /**
     * The key for getConstructionGalleries and for the per-group delete.
     */
    private static final String COLUMN_GROUPID = "groupID";

    public ConstructionGalleryDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Method to delete all "ConstructionGalleries"
     */
    public void deleteConstructionGallery(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // Deletes every gallery row for every group; use deleteConstructionGallery(groupId) to
        // clear only one group.
        String query = "delete from "+TABLE_CONSTRUCTIONGALLERY+"";
        sqLiteDatabase.execSQL(query);
    }

    public void deleteConstructionGallery(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // The group ID goes in as a bound argument for the ?, so quotes or other SQL characters in
        // it are taken as plain text.
        String query = "delete from " + TABLE_CONSTRUCTIONGALLERY + " WHERE " + COLUMN_GROUPID + "= ?";
        sqLiteDatabase.execSQL(query, new String[]{groupId});
    }

    public ArrayList<ConstructionGallery> getConstructionGalleries(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //query for ConstructionGallery
        String query = "Select * FROM "+TABLE_CONSTRUCTIONGALLERY+" WHERE "+COLUMN_GROUPID+"= ? ";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{groupId});
        // Stays empty when no row matches the group, because moveToNext returns false on the first
        // call.
        ArrayList<ConstructionGallery> myConstructionGallery = new ArrayList<>();

        //loop through the data in Cursor, convert it to a ConstructionGallery and add it to the ArrayList
        while (cursor.moveToNext()){
            ConstructionGallery constructionGallery = convert(cursor);
            myConstructionGallery.add(constructionGallery);
        }
        // The cursor is closed only after the whole loop has run; the objects it produced already
        // hold their own values.
        cursor.close();
        return myConstructionGallery;
    }

    public void addConstructionGallery(ConstructionGallery constructionGallery){
        // ID is left out of these values, so SQLite assigns the next rowid to the INTEGER PRIMARY
        // KEY on insert.
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_GALLERYID, constructionGallery.getGalleryID());
        contentValues.put(COLUMN_ROOTURL, constructionGallery.getRootUrl());
        contentValues.put(COLUMN_NAME, constructionGallery.getName());
        contentValues.put(COLUMN_DESCRIPTION, constructionGallery.getDescription());
        contentValues.put(COLUMN_MEDIAID, constructionGallery.getMediaID());
        contentValues.put(COLUMN_IMAGENAME, constructionGallery.getImageName());
        contentValues.put(COLUMN_IMAGEPATH, constructionGallery.getImagePath());
        contentValues.put(COLUMN_GROUPID, constructionGallery.getGroupID());

        // The database is fetched only after all values are gathered, just before the single
        // insert.
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //run SQL query
        sqLiteDatabase.insert(TABLE_CONSTRUCTIONGALLERY, null, contentValues);
    }

    /**
     * Method to convert data in Cursor into a ConstructionGallery
     * @param cursor contains query results
     * @return a ConstructionGallery
     */
    private ConstructionGallery convert(Cursor cursor){
        ConstructionGallery constructionGallery = new ConstructionGallery();

        // Each column is found with getColumnIndex, so the mapping does not depend on the order of
        // columns in SELECT *. A name missing from the cursor would give index -1.
        constructionGallery.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        constructionGallery.setGalleryID(cursor.getInt(cursor.getColumnIndex(COLUMN_GALLERYID)));
        constructionGallery.setRootUrl(cursor.getString(cursor.getColumnIndex(COLUMN_ROOTURL)));
        constructionGallery.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        constructionGallery.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        constructionGallery.setMediaID(cursor.getInt(cursor.getColumnIndex(COLUMN_MEDIAID)));
        constructionGallery.setImageName(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGENAME)));
        constructionGallery.setImagePath(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEPATH)));
        constructionGallery.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return constructionGallery;
    }

    /**
     * Method to create the ConstructionGallery Table when updating the database
     * @param sqLiteDatabase the database being updated
     */
    public void updateDatabase3(SQLiteDatabase sqLiteDatabase){
        // Runs a plain CREATE TABLE with no IF NOT EXISTS, so the caller must only use it when the
        // ConstructionGallery table is absent.
        sqLiteDatabase.execSQL(createConstructionGalleryTable());
    }

    /**
     * Method to create a ConstructionGallery Table
     * @return String
     */
    public String createConstructionGalleryTable() {

        // ID is the INTEGER PRIMARY KEY and therefore the rowid that SQLite fills in when
        // addConstructionGallery omits it.
        return  "CREATE TABLE " + TABLE_CONSTRUCTIONGALLERY + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_GALLERYID + " INTEGER,"
                + COLUMN_ROOTURL + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_MEDIAID + " INTEGER,"
                + COLUMN_IMAGENAME + " INTEGER,"
                + COLUMN_IMAGEPATH + " INTEGER,"
                + COLUMN_GROUPID + " TEXT" + ")";
    }

    /**
     * Method to drop ConstructionGallery Table
     * @return String
     */
    public String dropConstructionGalleryTable() {

        // Returns text only; the caller executes it. IF EXISTS keeps it from failing when the
        // table is not there.
        return  "DROP TABLE IF EXISTS " + TABLE_CONSTRUCTIONGALLERY;
    }
}
