/*
 * Keeps house-rule records in a local SQLite table, with each row tagged by a group ID, and turns
 * rows back into HouseRule objects. Every data method asks the shared MyDBHandler for a writable
 * database, so they all work on the store the handler owns. Reads bind the group ID as a query
 * argument and pass each cursor row through convert, which finds columns by the name constants.
 * Those names must stay in step with the CREATE statement from createHouseRuleDB, which
 * updateDatabase10 executes; dropHouseRuleTable gives the matching drop.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.HouseRule;

import java.util.ArrayList;

public class HouseRuleDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_HOUSERULE = "HouseRule";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_HOUSERULEID = "houseRuleID";
    private static final String COLUMN_HOUSERULEFILE = "houseRuleFile";
    private static final String COLUMN_HOUSERULEDESCRIPTION = "houseRuleDescription";
    private static final String COLUMN_GROUPID = "groupID";

    public HouseRuleDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteHouseRule() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // Clears the whole table, including the rows of every group.
        db.execSQL("delete from " + TABLE_HOUSERULE);
    }

    public void deleteHouseRule(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The group ID is bound as an argument rather than spliced into the SQL, so an ID
        // containing a quote is still matched literally; rows of other groups stay.
        db.execSQL("delete from " + TABLE_HOUSERULE + " WHERE " + COLUMN_GROUPID + "= ?", new String[]{groupID});
    }

    public ArrayList<HouseRule> getHouseRules(String groupID) {
        ArrayList<HouseRule> houseRules = new ArrayList<HouseRule>();
        String query = "Select * FROM " + TABLE_HOUSERULE + " WHERE " + COLUMN_GROUPID + "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{groupID});

        // When no row matches, the loop ends at once and an empty list is returned, never null.
        while (cursor.moveToNext()) {
            HouseRule houseRule = convert(cursor);
            houseRules.add(houseRule);
        }
        cursor.close();

        return houseRules;
    }

    public void addHouseRule(HouseRule houseRule) {
        // No ID is put, so SQLite gives the row the next rowid because ID is declared INTEGER
        // PRIMARY KEY; nothing stops the same houseRuleID from being stored twice.
        ContentValues values = new ContentValues();
        values.put(COLUMN_HOUSERULEID, houseRule.getHouseRuleID());
        values.put(COLUMN_HOUSERULEFILE, houseRule.getHouseRuleFile());
        values.put(COLUMN_HOUSERULEDESCRIPTION, houseRule.getHouseRuleDescription());
        values.put(COLUMN_GROUPID, houseRule.getGroupID());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_HOUSERULE, null, values);
    }

    // Converting Cursor to Object Class
    private HouseRule convert(Cursor cursor) {
        HouseRule houseRule = new HouseRule();
        // Each lookup depends on the column existing in the table built by createHouseRuleDB; a
        // missing name makes getColumnIndex return -1.
        houseRule.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        houseRule.setHouseRuleID(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSERULEID)));
        houseRule.setHouseRuleFile(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSERULEFILE)));
        houseRule.setHouseRuleDescription(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSERULEDESCRIPTION)));
        houseRule.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return houseRule;
    }

    public void updateDatabase10(SQLiteDatabase db) {
        // The CREATE has no IF NOT EXISTS, so this throws if the table is already there; it runs
        // on the database handed in, not on one from the handler.
        db.execSQL(createHouseRuleDB());
    }

    public String createHouseRuleDB() {
        String CREATE_HOUSERULE_TABLE = "CREATE TABLE " + TABLE_HOUSERULE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_HOUSERULEID + " TEXT," + COLUMN_HOUSERULEFILE + " TEXT,"
                + COLUMN_HOUSERULEDESCRIPTION + " TEXT," +COLUMN_GROUPID+ " TEXT)";

        return CREATE_HOUSERULE_TABLE;
    }

    public String dropHouseRuleTable(){
        // IF EXISTS turns the drop into a no-op when the table was never created.
        return "DROP TABLE IF EXISTS "+TABLE_HOUSERULE;
    }
}
