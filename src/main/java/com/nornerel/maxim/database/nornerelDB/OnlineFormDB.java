/*
 * Keeps online-form entries per group in a SQLite table through the shared MyDBHandler and returns
 * them as OnlineForm objects. Inserts copy the form ID, file, description and group ID, and SQLite
 * assigns the row ID. Reads select by group and map each row through convert.
 * createOnlineFormTable and dropOnlineFormTable only build SQL text for whoever executes it.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.OnlineForm;

import java.util.ArrayList;

public class OnlineFormDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_ONLINEFORM = "OnlineForm";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_ONLINEFORMID = "onlineFormID";
    private static final String COLUMN_FORMFILE = "formFile";
    private static final String COLUMN_FORMDESCRIPTION = "formDescription";
    private static final String COLUMN_GROUPID = "groupID";

    public OnlineFormDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteOnlineForm() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // Empties the table for every group at once.
        db.execSQL("delete from " + TABLE_ONLINEFORM);
    }

    public void deleteOnlineForm(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // Deletes only rows whose groupID equals the bound argument exactly; rows of other groups
        // are kept.
        db.execSQL("delete from " + TABLE_ONLINEFORM + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    public ArrayList<OnlineForm> getOnlineForms(String groupID) {
        ArrayList<OnlineForm> onlineForms = new ArrayList<OnlineForm>();
        String query = "Select * FROM " + TABLE_ONLINEFORM + " WHERE " + COLUMN_GROUPID + "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // An unknown group gives an empty list, and the cursor is closed once all rows have been
        // copied out.
        Cursor cursor = db.rawQuery(query,new String[]{groupID});

        while (cursor.moveToNext()) {
            OnlineForm onlineForm = convert(cursor);
            onlineForms.add(onlineForm);
        }
        cursor.close();

        return onlineForms;
    }

    public void addOnlineForm(OnlineForm onlineForm) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ONLINEFORMID, onlineForm.getOnlineFormID());
        values.put(COLUMN_FORMFILE, onlineForm.getFormFile());
        values.put(COLUMN_FORMDESCRIPTION, onlineForm.getFormDescription());
        // No ID value is given, so SQLite fills it with a fresh rowid because ID is INTEGER
        // PRIMARY KEY; identical forms can be stored twice.
        values.put(COLUMN_GROUPID, onlineForm.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_ONLINEFORM, null, values);
    }

    // Converting Cursor to Object Class
    private OnlineForm convert(Cursor cursor) {
        OnlineForm onlineForm = new OnlineForm();
        // The column names must match the table built in createOnlineFormTable, or getColumnIndex
        // yields -1 for the missing one.
        onlineForm.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        onlineForm.setOnlineFormID(cursor.getString(cursor.getColumnIndex(COLUMN_ONLINEFORMID)));
        onlineForm.setFormFile(cursor.getString(cursor.getColumnIndex(COLUMN_FORMFILE)));
        onlineForm.setFormDescription(cursor.getString(cursor.getColumnIndex(COLUMN_FORMDESCRIPTION)));
        onlineForm.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return onlineForm;
    }

    public String createOnlineFormTable() {
        // This is a plain CREATE without IF NOT EXISTS, so executing it on a database that already
        // has OnlineForm throws.
        String CREATE_ONLINEFORM_TABLE = "CREATE TABLE " + TABLE_ONLINEFORM + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_ONLINEFORMID + " TEXT," + COLUMN_FORMFILE + " TEXT,"
                + COLUMN_FORMDESCRIPTION + " TEXT," +COLUMN_GROUPID+ " TEXT)";

        return CREATE_ONLINEFORM_TABLE;
    }

    public String dropOnlineFormTable(){
        // IF EXISTS lets the drop succeed when the table is absent.
        return "DROP TABLE IF EXISTS "+TABLE_ONLINEFORM;
    }

}
