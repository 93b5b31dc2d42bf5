/*
 * Stores OnlineForm entities in the "RenovationForm" SQLite table, grouped by a groupID string,
 * through the shared MyDBHandler. addRenovationForm inserts one form, getRenovationForms reads a
 * group's forms back through convert, and the deleteRenovationForm overloads clear all forms or
 * one group. createTable supplies the schema, and updateDatabase12 executes it on a given database
 * to add the table.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.OnlineForm;

import java.util.ArrayList;

public class RenovationFormDB {

    private static final String TABLE_NAME = "RenovationForm";

    /**
     * ID is the INTEGER PRIMARY KEY, which SQLite fills itself when an insert leaves it out.
     */
    private static final String COLUMN_ID = "ID";

    private static final String COLUMN_ONLINEFORMID = "onlineFormID";
    private static final String COLUMN_FORMFILE = "formFile";
    private static final String COLUMN_FORMDESCRIPTION = "formDescription";
    private static final String COLUMN_GROUPID = "groupID";

    private MyDBHandler myDBHandler;

    public RenovationFormDB(MyDBHandler db){
        myDBHandler = db;
    }

    public void deleteRenovationForm(){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String sql= "delete from " + TABLE_NAME;

        db.execSQL(sql);
    }

    /**
     * The argument is bound as given; a null groupID binds SQL NULL, and "groupID = NULL" never
     * matches, so nothing is deleted.
     */
    public void deleteRenovationForm(String groupID){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String sql= "delete from " + TABLE_NAME + " WHERE " + COLUMN_GROUPID + "= ?";

        db.execSQL(sql, new String[] {
                groupID
        });
    }

    /**
     * Returns an empty list when the group has no forms; the String[] arguments of rawQuery cannot
     * hold null, so a null groupID makes the query throw instead of returning.
     */
    public ArrayList<OnlineForm> getRenovationForms(String groupID){
        String query = "Select * FROM " + TABLE_NAME + " WHERE " + COLUMN_GROUPID + "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, new String[] {
                groupID
        });

        ArrayList<OnlineForm> data = new ArrayList<OnlineForm>();

        while(cursor.moveToNext()){
            data.add(convert(cursor));
        }

        cursor.close();

        return data;
    }

    /**
     * No ID is put into the values, so SQLite assigns one: in an empty table the first form gets
     * ID 1, and later rows get one more than the largest ID in use.
     */
    public void addRenovationForm(OnlineForm onlineForm){
        ContentValues values = new ContentValues();

        values.put(COLUMN_ONLINEFORMID, onlineForm.getOnlineFormID());
        values.put(COLUMN_FORMFILE, onlineForm.getFormFile());
        values.put(COLUMN_FORMDESCRIPTION, onlineForm.getFormDescription());
        values.put(COLUMN_GROUPID, onlineForm.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        db.insert(TABLE_NAME, null, values);
    }

    private OnlineForm convert(Cursor cursor){
        OnlineForm result = new OnlineForm();

        result.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        result.setOnlineFormID(cursor.getString(cursor.getColumnIndex(COLUMN_ONLINEFORMID)));
        result.setFormFile(cursor.getString(cursor.getColumnIndex(COLUMN_FORMFILE)));
        result.setFormDescription(cursor.getString(cursor.getColumnIndex(COLUMN_FORMDESCRIPTION)));
        result.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return result;
    }

    /**
     * Runs the plain CREATE TABLE from createTable, which has no IF NOT EXISTS, so it fails if
     * RenovationForm already exists in the given database.
     */
    public void updateDatabase12(SQLiteDatabase db) {
        db.execSQL(createTable());
    }

    //create table
    public String createTable(){
        String query = "CREATE TABLE "  + TABLE_NAME + "(" +
                COLUMN_ID +" INTEGER PRIMARY KEY," +
                COLUMN_ONLINEFORMID +" TEXT," +
                COLUMN_FORMFILE +" TEXT," +
                COLUMN_FORMDESCRIPTION +" TEXT," +
                COLUMN_GROUPID +" TEXT" +
                ")";

        return query;
    }

    //drop table
    public String dropRenovationFormTable(){
        // IF EXISTS lets this run whether or not the table was ever created.
        String query = "DROP TABLE IF EXISTS " + TABLE_NAME;

        return query;
    }
}
