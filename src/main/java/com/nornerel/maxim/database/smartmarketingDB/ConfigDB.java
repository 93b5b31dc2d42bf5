/*
 * Stores key-value setting rows in a table named Config: addConfig inserts one key and value,
 * getConfigs returns every row through convert, and deleteConfig clears them. No method here looks
 * up a single key or replaces an existing one, so adding the same key twice leaves two rows, and
 * getConfigs returns both.
 */
package com.nornerel.maxim.database.smartmarketingDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Config;

import java.util.ArrayList;

public class ConfigDB
{
    private static final String TABLE_CONFIG = "Config";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    private MyDBHandler myDBHandler;

    public ConfigDB(MyDBHandler myDBHandler)
    {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Deletes all rows; the table itself stays.
     */
    public void deleteConfig()
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_CONFIG;
        db.execSQL(query);
    }

    /**
     * Returns an empty list when the table has no rows.
     */
    public ArrayList<Config> getConfigs()
    {
        ArrayList<Config> Configs = new ArrayList<>();
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_CONFIG;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Configs.add(convert(cursor));
        }
        cursor.close();
        return Configs;
    }

    public void addConfig(Config Config)
    {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, Config.getKey());
        values.put(COLUMN_VALUE, Config.getValue());

        // ID is omitted so SQLite assigns the row ID; a failure shows up only as a -1 return
        // value.
        db.insert(TABLE_CONFIG, null, values);
    }

    private Config convert(Cursor cursor)
    {
        Config Config = new Config();
        // ID is read as a String; SQLite turns an integer row ID of 3 into "3".
        Config.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        Config.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_KEY)));
        Config.setValue(cursor.getString(cursor.getColumnIndex(COLUMN_VALUE)));
        return Config;
    }

    /**
     * Builds the CREATE TABLE text for the caller to execute; this method does not run it.
     */
    public String createConfigTable()
    {
        String CREATE_CONFIG_TABLE = "CREATE TABLE " + TABLE_CONFIG + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_KEY + " TEXT," +
                COLUMN_VALUE + " TEXT)";

        return CREATE_CONFIG_TABLE;
    }

    public String dropConfigTable()
    {
        return "DROP TABLE IF EXISTS " + TABLE_CONFIG;
    }

}
