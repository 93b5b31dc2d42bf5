/*
 * Keeps ownership transfer records for groups in a local SQLite table keyed by a text ID. Each
 * record holds details of both the current and the new owner, alongside status and dates. The
 * create and drop methods return SQL text, and the two updateDatabase methods execute that text on
 * a database handle passed in by the caller. Other methods open the writable database through the
 * shared MyDBHandler. Lookups go by group ID and updates by record ID, with the private convert
 * method turning a cursor row into a GroupTransferStatus.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;

public class GroupTransferStatusDB {

    /**
     * The same name is written out literally in dropGroupTransferStatusTable, so renaming the
     * table here means changing that string too.
     */
    private static final String TABLE_GROUPTRANSFERSTATUS = "GroupTransferStatus";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_CURRENTOWNERID = "currentOwnerID";
    private static final String COLUMN_CURRENTOWNERDISPLAYNAME = "currentOwnerDisplayName";
    private static final String COLUMN_CURRENTOWNERPROFILEIMAGE = "currentOwnerProfileImage";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_EXPIREDATE = "expireDate";
    private static final String COLUMN_STARTDATE = "startDate";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_NEWOWNERID = "newOwnerID";
    private static final String COLUMN_NEWOWNEREMAIL = "newOwnerEmail";
    private static final String COLUMN_NEWOWNERLASTNAME = "newOwnerLastName";
    private static final String COLUMN_NEWOWNERFIRSTNAME = "newOwnerFirstName";
    private static final String COLUMN_NEWOWNERDISPLAYNAME = "newOwnerDisplayName";
    private static final String COLUMN_NEWOWNERPHONE = "newOwnerPhone";
    private static final String COLUMN_NEWOWNERPROFILEIMAGE = "newOwnerProfileImage";
    private static final String COLUMN_TYPE = "type";

    /**
     * Supplies the database for every method except the updateDatabase methods, which use the
     * handle they are given.
     */
    private MyDBHandler myDBHandler;

    public GroupTransferStatusDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public String createGroupTransferStatusTable(){
        // Every column, dates included, is declared TEXT. ID is the only key and groupID carries
        // no uniqueness constraint, so several records can share one group.
        String groupTransferStatustableScript = "CREATE TABLE " + TABLE_GROUPTRANSFERSTATUS + "(" + COLUMN_ID + " TEXT PRIMARY KEY," +
                COLUMN_GROUPID + " TEXT," + COLUMN_CURRENTOWNERID + " TEXT,"
                + COLUMN_CURRENTOWNERDISPLAYNAME + " TEXT," + COLUMN_CURRENTOWNERPROFILEIMAGE + " TEXT,"
                + COLUMN_STATUS + " TEXT," + COLUMN_EXPIREDATE + " TEXT," + COLUMN_STARTDATE + " TEXT," + COLUMN_CREATEDAT + " TEXT,"
                + COLUMN_NEWOWNERID + " TEXT," + COLUMN_NEWOWNEREMAIL + " TEXT," + COLUMN_NEWOWNERLASTNAME + " TEXT," + COLUMN_NEWOWNERFIRSTNAME + " TEXT,"
                + COLUMN_NEWOWNERDISPLAYNAME + " TEXT," + COLUMN_NEWOWNERPHONE + " TEXT," + COLUMN_NEWOWNERPROFILEIMAGE + " TEXT," + COLUMN_TYPE + " TEXT)";

        return groupTransferStatustableScript;
    }

    public String dropGroupTransferStatusTable(){
        // Names the table literally rather than through TABLE_GROUPTRANSFERSTATUS; the two must
        // stay equal for the drop to reach the table that the create script builds.
        String sql = "DROP TABLE IF EXISTS GroupTransferStatus";

        return sql;
    }

    /**
     * Clears every record but keeps the table.
     */
    public  void deleteGroupTransferStatus(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPTRANSFERSTATUS;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Removes all records for the group, which may be more than one, since groupID is not unique.
     */
    public  void deleteGroupTransferStatus(String groupID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPTRANSFERSTATUS + " WHERE " + COLUMN_GROUPID + " = ?";
        sqLiteDatabase.execSQL(sql, new String[] {groupID});
    }

    /**
     * Several records can share a group ID, so this returns whichever one the cursor yields first,
     * with no ORDER BY deciding which; it returns null when the group has none.
     */
    public GroupTransferStatus getGroupTransferStatus(String groupID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupTransferStatus groupTransferStatus;

        String sql = "Select * FROM "  + TABLE_GROUPTRANSFERSTATUS + " WHERE " + COLUMN_GROUPID + " =?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {groupID});

        if(cursor.moveToNext()){
            groupTransferStatus = convert(cursor);
        }else {
            groupTransferStatus = null;
        }

        cursor.close();
        return groupTransferStatus;
    }

    /**
     * Inserts all seventeen columns. An ID already present breaks the primary key, so insert adds
     * no row instead of replacing the old one.
     */
    public void addGroupTransferStatus(GroupTransferStatus groupTransferStatus){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, groupTransferStatus.getID());
        values.put(COLUMN_GROUPID, groupTransferStatus.getGroupID());
        values.put(COLUMN_CURRENTOWNERID, groupTransferStatus.getCurrentOwnerID());
        values.put(COLUMN_CURRENTOWNERDISPLAYNAME, groupTransferStatus.getCurrentOwnerDisplayName());
        values.put(COLUMN_CURRENTOWNERPROFILEIMAGE, groupTransferStatus.getCurrentOwnerProfileImage());
        values.put(COLUMN_STATUS, groupTransferStatus.getStatus());
        values.put(COLUMN_EXPIREDATE, groupTransferStatus.getExpireDate());
        values.put(COLUMN_STARTDATE, groupTransferStatus.getStartDate());
        values.put(COLUMN_CREATEDAT, groupTransferStatus.getCreatedAt());
        values.put(COLUMN_NEWOWNERID, groupTransferStatus.getNewOwnerID());
        values.put(COLUMN_NEWOWNEREMAIL, groupTransferStatus.getNewOwnerEmail());
        values.put(COLUMN_NEWOWNERLASTNAME, groupTransferStatus.getNewOwnerLastName());
        values.put(COLUMN_NEWOWNERFIRSTNAME, groupTransferStatus.getNewOwnerFirstName());
        values.put(COLUMN_NEWOWNERDISPLAYNAME, groupTransferStatus.getNewOwnerDisplayName());
        values.put(COLUMN_NEWOWNERPHONE, groupTransferStatus.getNewOwnerPhone());
        values.put(COLUMN_NEWOWNERPROFILEIMAGE, groupTransferStatus.getNewOwnerProfileImage());
        values.put(COLUMN_TYPE, groupTransferStatus.getType());

        sqLiteDatabase.insert(TABLE_GROUPTRANSFERSTATUS, null, values);
    }

    /**
     * Matches the row by ID and rewrites all seventeen columns, with ID written back as well as
     * used in the match. If no row has that ID, nothing is written and no row is created.
     */
    public void updateGroupTransferStatus(GroupTransferStatus groupTransferStatus) {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, groupTransferStatus.getID());
        values.put(COLUMN_GROUPID, groupTransferStatus.getGroupID());
        values.put(COLUMN_CURRENTOWNERID, groupTransferStatus.getCurrentOwnerID());
        values.put(COLUMN_CURRENTOWNERDISPLAYNAME, groupTransferStatus.getCurrentOwnerDisplayName());
        values.put(COLUMN_CURRENTOWNERPROFILEIMAGE, groupTransferStatus.getCurrentOwnerProfileImage());
        values.put(COLUMN_STATUS, groupTransferStatus.getStatus());
        values.put(COLUMN_EXPIREDATE, groupTransferStatus.getExpireDate());
        values.put(COLUMN_STARTDATE, groupTransferStatus.getStartDate());
        values.put(COLUMN_CREATEDAT, groupTransferStatus.getCreatedAt());
        values.put(COLUMN_NEWOWNERID, groupTransferStatus.getNewOwnerID());
        values.put(COLUMN_NEWOWNEREMAIL, groupTransferStatus.getNewOwnerEmail());
        values.put(COLUMN_NEWOWNERLASTNAME, groupTransferStatus.getNewOwnerLastName());
        values.put(COLUMN_NEWOWNERFIRSTNAME, groupTransferStatus.getNewOwnerFirstName());
        values.put(COLUMN_NEWOWNERDISPLAYNAME, groupTransferStatus.getNewOwnerDisplayName());
        values.put(COLUMN_NEWOWNERPHONE, groupTransferStatus.getNewOwnerPhone());
        values.put(COLUMN_NEWOWNERPROFILEIMAGE, groupTransferStatus.getNewOwnerProfileImage());
        values.put(COLUMN_TYPE, groupTransferStatus.getType());

        sqLiteDatabase.update(TABLE_GROUPTRANSFERSTATUS, values,COLUMN_ID + " = ?",
                new String[]{String.valueOf(groupTransferStatus.getID())});
    }

    /**
     * Reads columns by name, so their order in the create script does not matter; each setter
     * receives the string SQLite returns, which is null where the column holds NULL.
     */
    private GroupTransferStatus convert(Cursor cursor) {
        GroupTransferStatus groupTransferStatus = new GroupTransferStatus();

        groupTransferStatus.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        groupTransferStatus.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        groupTransferStatus.setCurrentOwnerID(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENTOWNERID)));
        groupTransferStatus.setCurrentOwnerDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENTOWNERDISPLAYNAME)));
        groupTransferStatus.setCurrentOwnerProfileImage(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENTOWNERPROFILEIMAGE)));
        groupTransferStatus.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        groupTransferStatus.setExpireDate(cursor.getString(cursor.getColumnIndex(COLUMN_EXPIREDATE)));
        groupTransferStatus.setStartDate(cursor.getString(cursor.getColumnIndex(COLUMN_STARTDATE)));
        groupTransferStatus.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        groupTransferStatus.setNewOwnerID(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERID)));
        groupTransferStatus.setNewOwnerEmail(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNEREMAIL)));
        groupTransferStatus.setNewOwnerLastName(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERLASTNAME)));
        groupTransferStatus.setNewOwnerFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERFIRSTNAME)));
        groupTransferStatus.setNewOwnerDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERDISPLAYNAME)));
        groupTransferStatus.setNewOwnerPhone(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERPHONE)));
        groupTransferStatus.setNewOwnerProfileImage(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERPROFILEIMAGE)));
        groupTransferStatus.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));

        return groupTransferStatus;
    }

    /**
     * Creates the table on the handle passed in rather than on one from myDBHandler. It uses plain
     * CREATE TABLE, so running it when the table already exists makes execSQL throw SQLException.
     */
    public void updateDatabase105(SQLiteDatabase sqLiteDatabase) {
        String tempSql = createGroupTransferStatusTable();
        sqLiteDatabase.execSQL(tempSql);
    }

    /**
     * Drops the table if present and creates it again from the current script, so all stored
     * transfer records are lost and the columns afterwards follow createGroupTransferStatusTable
     * exactly. The drop must come first, or the create would fail on the existing table.
     */
    public void updateDatabase140(SQLiteDatabase sqLiteDatabase) {
        String tempSql = dropGroupTransferStatusTable();
        sqLiteDatabase.execSQL(tempSql);
        tempSql = createGroupTransferStatusTable();
        sqLiteDatabase.execSQL(tempSql);
    }
}
