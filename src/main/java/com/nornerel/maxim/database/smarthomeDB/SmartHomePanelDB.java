/*
 * Stores smart-home panel connection records in one SQLite table, reached through the shared
 * MyDBHandler. addSmartHomePanel maps an entity's getters to columns, and both read methods run a
 * group ID query and pass each cursor row through convert, which maps columns back to setters. The
 * create and drop methods only build SQL text, and the table must already exist from executing
 * that text before any other method runs, or SQLite reports that there is no such table. Every
 * column except ID, including port, is stored as TEXT.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;

import java.util.ArrayList;

public class SmartHomePanelDB
{
    /**
     * Table name shared by every query here and by the create and drop statements, so changing it
     * here changes it throughout this class.
     */
    private static final String TABLE_SMARTHOMEPANEL = "SmartHomePanel";

    /**
     * ID is declared INTEGER PRIMARY KEY, so SQLite fills it with the row ID when an insert leaves
     * it out, as addSmartHomePanel does.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_PANELID = "panelID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_UNITID = "unitID";
    private static final String COLUMN_SERVERURL = "serverUrl";
    private static final String COLUMN_PORT = "port";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_CONTROLLERID = "controllerID";
    private static final String COLUMN_SALT = "salt";
    private static final String COLUMN_TOKEN = "token";

    /**
     * Supplies a database on each call; this class keeps no open database or cursor between calls.
     */
    private MyDBHandler myDBHandler;

    public SmartHomePanelDB(MyDBHandler myDBHandler)
    {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every row but keeps the table, so later inserts still work.
     */
    public void deleteSmartHomePanel()
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_SMARTHOMEPANEL;
        db.execSQL(query);
    }

    /**
     * The group ID is bound as a parameter rather than joined into the SQL text; a null value
     * binds NULL, and "= NULL" is never true, so no row is deleted.
     */
    public void deleteSmartHomePanelByGroupID(String groupID)
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_SMARTHOMEPANEL + " WHERE " + COLUMN_GROUPID + "= ?";
        db.execSQL(query, new String[]{groupID});
    }

    /**
     * Returns the first matching row, or null when the group has none; with no ORDER BY, SQLite
     * decides which row comes first when several share the group ID.
     */
    public SmartHomePanel getSmartHomePanelByGroupID(String groupID)
    {
        SmartHomePanel result = null;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_SMARTHOMEPANEL + " WHERE " + COLUMN_GROUPID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{groupID});
        // A fresh cursor sits before the first row, so one moveToNext both tests for a result and
        // positions on it.
        if (cursor.moveToNext())
        {
            result = convert(cursor);
        }

        cursor.close();
        return result;
    }


    /**
     * Runs the same query as getSmartHomePanelByGroupID but collects every match; an unknown group
     * yields an empty list, never null.
     */
    public ArrayList<SmartHomePanel> getSmartHomePanels(String groupID)
    {
        ArrayList<SmartHomePanel> SmartHomePanels = new ArrayList<>();
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_SMARTHOMEPANEL + " WHERE " + COLUMN_GROUPID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{groupID});
        while (cursor.moveToNext())
        {
            SmartHomePanels.add(convert(cursor));
        }
        cursor.close();
        return SmartHomePanels;
    }

    public void addSmartHomePanel(SmartHomePanel SmartHomePanel)
    {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_PANELID, SmartHomePanel.getPanelID());
        values.put(COLUMN_GROUPID, SmartHomePanel.getGroupID());
        values.put(COLUMN_UNITID, SmartHomePanel.getUnitID());
        values.put(COLUMN_SERVERURL, SmartHomePanel.getServerUrl());
        values.put(COLUMN_PORT, SmartHomePanel.getPort());
        values.put(COLUMN_TYPE, SmartHomePanel.getType());
        values.put(COLUMN_CONTROLLERID, SmartHomePanel.getControllerID());
        values.put(COLUMN_SALT, SmartHomePanel.getSalt());
        values.put(COLUMN_TOKEN, SmartHomePanel.getToken());
        // Every column but ID is set, so the new row gets its ID from SQLite; insert reports a
        // failure by returning -1 rather than throwing.
        db.insert(TABLE_SMARTHOMEPANEL, null, values);

    }

    /**
     * Reads the row the cursor is on; each column is found by name, so the Select * column order
     * does not matter, but a missing column gives index -1 and reading it fails.
     */
    private SmartHomePanel convert(Cursor cursor)
    {
        SmartHomePanel SmartHomePanel = new SmartHomePanel();
        SmartHomePanel.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        SmartHomePanel.setPanelID(cursor.getString(cursor.getColumnIndex(COLUMN_PANELID)));
        SmartHomePanel.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        SmartHomePanel.setUnitID(cursor.getString(cursor.getColumnIndex(COLUMN_UNITID)));
        SmartHomePanel.setServerUrl(cursor.getString(cursor.getColumnIndex(COLUMN_SERVERURL)));
        // Port comes back as a String because its column is TEXT.
        SmartHomePanel.setPort(cursor.getString(cursor.getColumnIndex(COLUMN_PORT)));
        SmartHomePanel.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        SmartHomePanel.setControllerID(cursor.getString(cursor.getColumnIndex(COLUMN_CONTROLLERID)));
        SmartHomePanel.setSalt(cursor.getString(cursor.getColumnIndex(COLUMN_SALT)));
        SmartHomePanel.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
        return SmartHomePanel;
    }

    /**
     * Returns the CREATE TABLE statement without running it; a caller executes it, for example
     * with db.execSQL(createSmartHomePanelTable()).
     */
    public String createSmartHomePanelTable()
    {
        String CREATE_SMARTHOMEPANEL_TABLE = "CREATE TABLE " + TABLE_SMARTHOMEPANEL + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_PANELID + " TEXT," +
                COLUMN_GROUPID + " TEXT," +
                COLUMN_UNITID + " TEXT," +
                COLUMN_SERVERURL + " TEXT," +
                COLUMN_PORT + " TEXT," +
                COLUMN_TYPE + " TEXT," +
                COLUMN_CONTROLLERID + " TEXT," +
                COLUMN_SALT + " TEXT," +
                COLUMN_TOKEN + " TEXT)";

        return CREATE_SMARTHOMEPANEL_TABLE;
    }

    /**
     * IF EXISTS turns the statement into a no-op instead of an error when the table is absent, so
     * it can run before a fresh create.
     */
    public String dropSmarthHomePanelTable()
    {
        return "DROP TABLE IF EXISTS " + TABLE_SMARTHOMEPANEL;
    }

}
