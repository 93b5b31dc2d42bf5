/*
 * Keeps group transfer requests in a local SQLite table keyed by a text ID, reusing the
 * GroupTransferStatus entity to carry each row. Only eight of the entity's fields are stored: ID,
 * group ID, group name, current and new owner IDs, status, type and creation time. The create and
 * drop methods return SQL for the caller to execute. The other methods open the writable database
 * through the shared MyDBHandler, and reads map each cursor row back through the private convert
 * method.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;

import java.util.ArrayList;

public class GroupTransferRequestDB {
    private static final String TABLE_GROUPTRANSFERREQUEST = "GroupTransferRequest";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_GROUPNAME = "groupName";
    private static final String COLUMN_CURRENTOWNERID = "currentOwnerID";
    private static final String COLUMN_NEWOWNERID = "newOwnerID";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_CREATEDAT = "createdAt";

    private MyDBHandler myDBHandler;

    public GroupTransferRequestDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public String createGroupTransferRequestTable(){
        // ID is declared TEXT PRIMARY KEY, so requests are identified by string IDs and the same
        // ID cannot be stored twice.
        String groupTransferRequestTableScript = "CREATE TABLE " + TABLE_GROUPTRANSFERREQUEST + "(" + COLUMN_ID + " TEXT PRIMARY KEY," +
                COLUMN_GROUPID + " TEXT," + COLUMN_GROUPNAME + " TEXT," + COLUMN_CURRENTOWNERID + " TEXT,"
                + COLUMN_NEWOWNERID + " TEXT," + COLUMN_STATUS + " TEXT," + COLUMN_TYPE + " TEXT," + COLUMN_CREATEDAT + " TEXT)";

        return groupTransferRequestTableScript;
    }

    public String dropGroupTransferRequestTable(){
        String sql = "DROP TABLE IF EXISTS " + TABLE_GROUPTRANSFERREQUEST;

        return sql;
    }

    /**
     * Empties the table while keeping its definition.
     */
    public  void deleteGroupTransferRequest(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPTRANSFERREQUEST;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Removes at most one row, because ID is the primary key.
     */
    public  void deleteGroupTransferRequest(String id){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPTRANSFERREQUEST + " WHERE " + COLUMN_ID + " = ?";
        sqLiteDatabase.execSQL(sql, new String[] {id});
    }

    /**
     * Removes every request whose type equals the given value; the value is bound as a parameter
     * rather than concatenated into the SQL.
     */
    public  void deleteGroupTransferRequestByType(String type){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPTRANSFERREQUEST + " WHERE " + COLUMN_TYPE + " = ?";
        sqLiteDatabase.execSQL(sql, new String[] {type});
    }

    /**
     * Returns all stored requests with no filter or ORDER BY; an empty table yields an empty list.
     */
    public ArrayList<GroupTransferStatus> getGroupTransferRequests(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupTransferStatus groupTransferStatus;

        String sql = "Select * FROM "  + TABLE_GROUPTRANSFERREQUEST;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        ArrayList<GroupTransferStatus> groupTransferRequestList = new ArrayList<>();

        while (cursor.moveToNext()){
            groupTransferStatus = convert(cursor);
            groupTransferRequestList.add(groupTransferStatus);
        }
        cursor.close();
        return groupTransferRequestList;
    }

    /**
     * This class has no update method, so changing a request here means deleting it by ID and
     * adding it again. Inserting an ID that already exists breaks the primary key, and insert then
     * adds no row.
     */
    public void addGroupTransferRequest(GroupTransferStatus groupTransferStatus){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, groupTransferStatus.getID());
        values.put(COLUMN_GROUPID, groupTransferStatus.getGroupID());
        values.put(COLUMN_GROUPNAME, groupTransferStatus.getGroupName());
        values.put(COLUMN_CURRENTOWNERID, groupTransferStatus.getCurrentOwnerID());
        values.put(COLUMN_NEWOWNERID, groupTransferStatus.getNewOwnerID());
        values.put(COLUMN_STATUS, groupTransferStatus.getStatus());
        values.put(COLUMN_TYPE, groupTransferStatus.getType());
        values.put(COLUMN_CREATEDAT, groupTransferStatus.getCreatedAt());

        sqLiteDatabase.insert(TABLE_GROUPTRANSFERREQUEST, null, values);
    }

    /**
     * Sets only the eight stored fields; any other field of the returned entity keeps whatever
     * value the no-argument constructor gave it.
     */
    private GroupTransferStatus convert(Cursor cursor) {
        GroupTransferStatus groupTransferStatus = new GroupTransferStatus();

        groupTransferStatus.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        groupTransferStatus.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        groupTransferStatus.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME)));
        groupTransferStatus.setCurrentOwnerID(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENTOWNERID)));
        groupTransferStatus.setNewOwnerID(cursor.getString(cursor.getColumnIndex(COLUMN_NEWOWNERID)));
        groupTransferStatus.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        groupTransferStatus.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        groupTransferStatus.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));

        return groupTransferStatus;
    }
}
