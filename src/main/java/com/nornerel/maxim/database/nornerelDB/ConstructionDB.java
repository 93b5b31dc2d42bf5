/*
 * Keeps Construction records in a local SQLite table and turns rows back into Construction
 * objects. Every method gets its database from the shared MyDBHandler. Rows carry a group ID:
 * getConstructions and the one-argument deleteConstruction act on a single group, while the
 * no-argument deleteConstruction empties the whole table. addConstruction writes every column
 * except ID, and convert maps a row back by looking up each column by name.
 * createConstructionTable and dropConstructionTable only return SQL text for the caller to run,
 * while updateDatabase3 runs the create statement itself on the database it is given.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Construction;

import java.util.ArrayList;

public class ConstructionDB {
    /**
     * Supplies the database for every call; no SQLiteDatabase object is kept between calls.
     */
    private MyDBHandler myDBHandler;

    /*SQL Query variables (name for table)*/

    private static final String TABLE_CONSTRUCTION = "Construction";

    //Columns
    private static final String COLUMN_ID = "ID";
    /**
     * These names appear both in the CREATE TABLE text and in the getColumnIndex lookups in
     * convert. Renaming one changes the schema and the mapping together, so a table already
     * created under the old name would stop matching.
     */
    private static final String COLUMN_ROOTURL = "rootUrl";
    private static final String COLUMN_STAGEID = "stageID";
    private static final String COLUMN_STAGE = "stage";
    private static final String COLUMN_PROGRESSPAYMENT = "progressPayment";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_ORDERING = "ordering";
    private static final String COLUMN_ISREAD = "isRead";
    /**
     * Every per-group query and per-group delete filters on this column.
     */
    private static final String COLUMN_GROUPID = "groupID";

    public ConstructionDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Method to delete all "Constructions"
     */
    public void deleteConstruction(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // With no WHERE clause, this removes the rows of all groups, not just one.
        String query = "delete from "+TABLE_CONSTRUCTION+"";
        sqLiteDatabase.execSQL(query);
    }

    public void deleteConstruction(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        // The group ID is bound to the ? placeholder and is not spliced into the SQL, so the value
        // is matched exactly as given.
        String query = "delete from "+TABLE_CONSTRUCTION+" WHERE "+COLUMN_GROUPID+"= ?";
        sqLiteDatabase.execSQL(query, new String[]{groupId});
    }

    public ArrayList<Construction> getConstructions(String groupId){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //query for Construction
        String query = "Select * FROM "+TABLE_CONSTRUCTION+" WHERE "+COLUMN_GROUPID+"= ? ";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{groupId});
        // moveToNext starts before the first row, so a group with no rows returns this empty list
        // rather than null.
        ArrayList<Construction> myConstruction = new ArrayList<>();

        //loop through the data in Cursor, convert it to a Construction and add it to the ArrayList
        while (cursor.moveToNext()){
            Construction construction = convert(cursor);
            myConstruction.add(construction);
        }
        // convert copies each value into the Construction, so the list stays usable after the
        // cursor is closed here.
        cursor.close();
        return myConstruction;
    }

    public void addConstruction(Construction construction){
        // ID is not put, so SQLite fills the INTEGER PRIMARY KEY with a new rowid on each insert.
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ROOTURL, construction.getRootUrl());
        contentValues.put(COLUMN_STAGEID, construction.getStageID());
        contentValues.put(COLUMN_STAGE, construction.getStage());
        contentValues.put(COLUMN_PROGRESSPAYMENT, construction.getProgressPayment());
        contentValues.put(COLUMN_STATUS, construction.getStatus());
        contentValues.put(COLUMN_LEVEL, construction.getLevel());
        contentValues.put(COLUMN_ORDERING, construction.getOrdering());
        contentValues.put(COLUMN_ISREAD, construction.getIsRead());
        contentValues.put(COLUMN_GROUPID, construction.getGroupID());

        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        //run SQL query
        sqLiteDatabase.insert(TABLE_CONSTRUCTION, null, contentValues);
    }

    /**
     * Method to convert data in Cursor into a Construction
     * @param cursor contains query results
     * @return a Construction
     */
    private Construction convert(Cursor cursor){
        Construction construction = new Construction();

        // getColumnIndex returns -1 for a name the cursor lacks, so each name read here must be a
        // column of the row. The SELECT * in getConstructions provides all of them.
        construction.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        construction.setRootUrl(cursor.getString(cursor.getColumnIndex(COLUMN_ROOTURL)));
        construction.setStageID(cursor.getInt(cursor.getColumnIndex(COLUMN_STAGEID)));
        construction.setStage(cursor.getString(cursor.getColumnIndex(COLUMN_STAGE)));
        construction.setProgressPayment(cursor.getString(cursor.getColumnIndex(COLUMN_PROGRESSPAYMENT)));
        construction.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
        construction.setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
        construction.setOrdering(cursor.getInt(cursor.getColumnIndex(COLUMN_ORDERING)));
        construction.setIsRead(cursor.getInt(cursor.getColumnIndex(COLUMN_ISREAD)));
        construction.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return construction;
    }

    /**
     * Method to create the Construction Table when updating the database
     * @param sqLiteDatabase the database being updated
     */
    public void updateDatabase3(SQLiteDatabase sqLiteDatabase){
        // The statement has no IF NOT EXISTS, so this must only run on a database that does not
        // yet have the Construction table, or SQLite reports an error.
        sqLiteDatabase.execSQL(createConstructionTable());
    }

    /**
     * Method to create a Construction Table
     * @return String
     */
    public String createConstructionTable() {

        // An ID declared INTEGER PRIMARY KEY acts as the rowid, which is why addConstruction can
        // leave it out.
        return  "CREATE TABLE " + TABLE_CONSTRUCTION + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_ROOTURL + " TEXT,"
                + COLUMN_STAGEID + " TEXT,"
                + COLUMN_STAGE + " TEXT,"
                + COLUMN_PROGRESSPAYMENT + " TEXT,"
                + COLUMN_STATUS + " INTEGER,"
                + COLUMN_LEVEL + " INTEGER,"
                + COLUMN_ORDERING + " INTEGER,"
                + COLUMN_ISREAD + " INTEGER,"
                + COLUMN_GROUPID + " TEXT" + ")";
    }

    /**
     * Method to drop Construction Table
     * @return String
     */
    public String dropConstructionTable() {

        // IF EXISTS lets this run without error when the table was never created, so dropping and
        // then creating rebuilds the table from either state.
        return  "DROP TABLE IF EXISTS " + TABLE_CONSTRUCTION;
    }
}
