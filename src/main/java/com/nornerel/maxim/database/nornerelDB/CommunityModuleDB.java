package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CommunityModule;

import java.util.ArrayList;

/**
 * Keeps CommunityModule rows in a local table, each tied to a group by the groupID text column.
 */
public class CommunityModuleDB {

    private MyDBHandler myDBHandler;

    /*SQL Query variables (name for table)*/

    private static final String TABLE_COMMUNITYMODULE = "CommunityModule";

    //Columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_CODE = "code";
    private static final String COLUMN_ACTIVE = "active";
    private static final String COLUMN_MOBILEACCESS = "mobileAccess";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_POSITION = "position";

    public CommunityModuleDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Method to delete all "CommunityModule"
     */
    public void deleteCommunityModule(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // There is no WHERE clause, so the rows of every group are removed, not just one group's.
        String query = "delete from "+TABLE_COMMUNITYMODULE+"";
        sqLiteDatabase.execSQL(query);
    }

    public void deleteCommunityModule(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        String query = "delete from "+TABLE_COMMUNITYMODULE+" WHERE "+COLUMN_GROUPID+" = ?";
        // String.valueOf turns a null groupId into the text "null", so it deletes only rows whose
        // groupID holds that text, never rows with a NULL groupID.
        sqLiteDatabase.execSQL(query, new String[]{String.valueOf(groupId)});
    }



    /**
     * Method to get the "CommunityModules" of a group that allow mobile access
     * @return ArrayList of CommunityModules
     */

    public ArrayList<CommunityModule> getCommunityModule(String groupId){

        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //query for communityModule
        String query = "Select * FROM "+TABLE_COMMUNITYMODULE+" WHERE "+
                COLUMN_GROUPID+" = ? AND "+
                COLUMN_MOBILEACCESS+" = 'Y'";
        // Only rows whose mobileAccess is exactly 'Y' are returned. SQLite compares text
        // case-sensitively here, so 'y' or NULL rows are left out. A null groupId becomes "null"
        // as in the delete. No match gives an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(groupId)});
        ArrayList<CommunityModule> myCommunityModule = new ArrayList<>();

        //loop through the data in Cursor, convert it to a CommunityModule and add it to the ArrayList
        while (cursor.moveToNext()){
            CommunityModule communityModule = convert(cursor);
            myCommunityModule.add(communityModule);
        }
        cursor.close();
        return myCommunityModule;
    }

    /**
     * Method to add a new CommunityModule
     * @param communityModule the newly created CommunityModule
     */

    public void addCommunityModule(CommunityModule communityModule){
        // ID is not put, so SQLite assigns the next rowid on insert.
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_NAME, communityModule.getName());
        contentValues.put(COLUMN_CODE, communityModule.getCode());
        contentValues.put(COLUMN_ACTIVE, communityModule.getActive());
        contentValues.put(COLUMN_MOBILEACCESS, communityModule.getMobileAccess());
        contentValues.put(COLUMN_GROUPID, communityModule.getGroupID());
        contentValues.put(COLUMN_POSITION, communityModule.getPosition());

        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //run SQL query
        sqLiteDatabase.insert(TABLE_COMMUNITYMODULE, null, contentValues);
    }

    public void updateCommunityModule(CommunityModule communityModule){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues updater = new ContentValues();
        updater.put(COLUMN_POSITION, communityModule.getPosition());
        // Rows are matched by code and group, so only this group's row with this code gets the
        // new position. No other column is changed.
        sqLiteDatabase.update(TABLE_COMMUNITYMODULE, updater, COLUMN_CODE + " = ? AND " + COLUMN_GROUPID + " = ?",
                new String[] {communityModule.getCode(), String.valueOf(communityModule.getGroupID())});
    }

    /**
     * Method to convert data in Cursor into a CommunityModule
     * @param cursor contains query results
     * @return a CommunityModule
     */

    private CommunityModule convert(Cursor cursor) {
        CommunityModule communityModule = new CommunityModule();
        // Columns are looked up by name, so reordering the CREATE statement does not affect
        // reading.
        communityModule.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        communityModule.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        communityModule.setCode(cursor.getString(cursor.getColumnIndex(COLUMN_CODE)));
        communityModule.setActive(cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE)));
        communityModule.setMobileAccess(cursor.getString(cursor.getColumnIndex(COLUMN_MOBILEACCESS)));
        communityModule.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        communityModule.setPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION)));

        return communityModule;
    }

    /**
     * Method to create a CommunityModule Table
     * @return String
     */

    public String createCommunityModuleTable() {
        // ID INTEGER PRIMARY KEY aliases the rowid, which is why inserts can leave it out.
        return  "CREATE TABLE " + TABLE_COMMUNITYMODULE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_CODE + " TEXT,"
                + COLUMN_ACTIVE + " TEXT,"
                + COLUMN_MOBILEACCESS + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_POSITION + " INTEGER" + ")";
    }

    /**
     * Method to drop CommunityModule Table
     * @return String
     */

    public String dropCommunityModuleTable() {
        // IF EXISTS lets this run even when the table was never created.
        return  "DROP TABLE IF EXISTS " + TABLE_COMMUNITYMODULE;
    }

}
