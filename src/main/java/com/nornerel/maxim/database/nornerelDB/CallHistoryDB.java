/*
 * Persists call records in a local SQLite table and hands them back as entities. New rows get
 * their ID from SQLite, and addCallHistoryAndGet re-reads the inserted row so the caller receives
 * an entity that carries that generated ID. updateCallHistory relies on that ID to target a row,
 * so entities should come from the insert-and-get path before they are updated.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CallHistory;

import java.util.ArrayList;

public class CallHistoryDB {

    private static final String TABLE_CALL_HISTORY = "CallHistory";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_STARTCALLTIME = "callStartTime";
    private static final String COLUMN_ENDCALLTIME = "callEndTime";
    private static final String COLUMN_CALLTYPE = "callType";
    private static final String COLUMN_CALLERNAME = "callerName";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_STATE = "state";
    private static final String COLUMN_GROUPNUMBER = "groupNumber";

    private MyDBHandler myDBHandler;

    public CallHistoryDB(MyDBHandler dbHandler){
        myDBHandler =dbHandler;
    }

    /**
     * Returns every stored call with no filter, as an empty list when the table is empty.
     */
    public ArrayList<CallHistory> getCallHistories(){
        String query = "Select * FROM " + TABLE_CALL_HISTORY;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);

        ArrayList<CallHistory> callHistories = new ArrayList<CallHistory>();

        while(cursor.moveToNext()){
            callHistories.add(convert(cursor));
        }
        cursor.close();

        return callHistories;
    }

    /**
     * Looks up a single row by its integer ID and returns null when no row has that ID.
     */
    private CallHistory getCallHistory(int id){
        CallHistory callHistory = null;

        String query = "Select * FROM " + TABLE_CALL_HISTORY + " WHERE " + COLUMN_ID + "=?";

        // The integer is bound as its decimal text, and SQLite compares it against the INTEGER
        // column.
        String[] selectionArgs = {"" + id};

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);

        // Only the first row is read. ID is the primary key, so at most one row can match.
        if(cursor.moveToNext()){
            callHistory = convert(cursor);
        }
        cursor.close();

        return callHistory;
    }

    /**
     * Removes every row in the table.
     */
    public void deleteCallHistory(){
        String query = "delete from " + TABLE_CALL_HISTORY;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Inserts without an ID so SQLite assigns one, then reads the row back. The ID column is an
     * INTEGER PRIMARY KEY, so it aliases the rowid and the returned rowId equals the new ID.
     */
    public CallHistory addCallHistoryAndGet(CallHistory h){

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NUMBER, h.getNumber());
        values.put(COLUMN_STARTCALLTIME, h.getStartCallTime());
        values.put(COLUMN_ENDCALLTIME, h.getEndCallTime());
        values.put(COLUMN_CALLTYPE, h.getCallType());
        values.put(COLUMN_CALLERNAME, h.getCallerName());
        values.put(COLUMN_STATE, h.getState());
        values.put(COLUMN_GROUPID, h.getGroupID());
        values.put(COLUMN_GROUPNUMBER, h.getGroupNumber());

        long rowId = db.insert(TABLE_CALL_HISTORY, null, values);

        // If the insert fails, rowId is -1, no row has that ID, and the method returns null.
        return getCallHistory(Integer.valueOf(""+rowId));
    }

    /**
     * Overwrites every non-ID column of the row whose ID equals h.getID(). If no row has that ID,
     * nothing changes.
     */
    public void updateCallHistory(CallHistory h){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NUMBER, h.getNumber());
        values.put(COLUMN_STARTCALLTIME, h.getStartCallTime());
        values.put(COLUMN_ENDCALLTIME, h.getEndCallTime());
        values.put(COLUMN_CALLTYPE, h.getCallType());
        values.put(COLUMN_CALLERNAME, h.getCallerName());
        values.put(COLUMN_STATE, h.getState());
        values.put(COLUMN_GROUPID, h.getGroupID());
        values.put(COLUMN_GROUPNUMBER, h.getGroupNumber());

        String selection = COLUMN_ID + " = ?";
        db.update(TABLE_CALL_HISTORY, values, selection, new String[]{String.valueOf(h.getID())});
    }

    /**
     * Maps the cursor's current row. ID is read as an int and every other column as a string.
     */
    public CallHistory convert(Cursor cursor){
        CallHistory callHistory = new CallHistory();
        callHistory.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        callHistory.setNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER)));
        callHistory.setStartCallTime(cursor.getString(cursor.getColumnIndex(COLUMN_STARTCALLTIME)));
        callHistory.setEndCallTime(cursor.getString(cursor.getColumnIndex(COLUMN_ENDCALLTIME)));
        callHistory.setCallType(cursor.getString(cursor.getColumnIndex(COLUMN_CALLTYPE)));
        callHistory.setCallerName(cursor.getString(cursor.getColumnIndex(COLUMN_CALLERNAME)));
        callHistory.setState(cursor.getString(cursor.getColumnIndex(COLUMN_STATE)));
        callHistory.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        callHistory.setGroupNumber(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNUMBER)));
        return callHistory;
    }

    public String createCallHistoryTable(){
        // Declaring ID as INTEGER PRIMARY KEY is what makes SQLite auto-assign it when an insert
        // leaves it out.
        return "CREATE TABLE " + TABLE_CALL_HISTORY +" ("+
                COLUMN_ID+" INTEGER PRIMARY KEY,"+
                COLUMN_NUMBER+" TEXT,"+
                COLUMN_STARTCALLTIME+" TEXT,"+
                COLUMN_ENDCALLTIME+" TEXT,"+
                COLUMN_CALLTYPE+" TEXT ," +
                COLUMN_CALLERNAME+" TEXT," +
                COLUMN_GROUPID+" TEXT," +
                COLUMN_STATE+" TEXT," +
                COLUMN_GROUPNUMBER+" TEXT"
                + ")";
    }

    /**
     * IF EXISTS keeps this from failing when the table is absent.
     */
    public String dropCallHistoryTable(){
        return "DROP TABLE IF EXISTS " + TABLE_CALL_HISTORY;
    }
}
