/*
 * Caches group types, each with an ID, name, description and priority, in a local SQLite table and
 * reads them back as GroupType objects. Writes and reads open the writable database through the
 * shared MyDBHandler, while the create and drop methods only return SQL for the caller to run.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupType;

import java.util.ArrayList;

public class GroupTypeDB {

    private static final String TABLE_GROUPTYPE = "GroupType";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_PRIORITY = "priority";

    private MyDBHandler myDBHandler;

    public GroupTypeDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public String createGroupTypeTable() {
        // ID is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so it always holds an
        // integer and an ID cannot be inserted twice.
        String groupPlaceTableScript = "CREATE TABLE " + TABLE_GROUPTYPE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT," +
                COLUMN_DESCRIPTION + " TEXT," + COLUMN_PRIORITY + " INTEGER)";
        return groupPlaceTableScript;
    }

    public String dropGroupTypeTable(){
        String sql = "DROP TABLE IF EXISTS " + TABLE_GROUPTYPE;

        return sql;
    }

    /**
     * Clears all group types but keeps the table definition.
     */
    public void deleteGroupType() {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from " + TABLE_GROUPTYPE;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Rows come back in whatever order SQLite yields them, since there is no ORDER BY on priority
     * or anything else; an empty table gives an empty list.
     */
    public ArrayList<GroupType> getGroupTypes() {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupType groupType;

        String sql = "Select * FROM " + TABLE_GROUPTYPE;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        ArrayList<GroupType> groupTypeList = new ArrayList<>();

        while (cursor.moveToNext()) {
            groupType = convert(cursor);
            groupTypeList.add(groupType);
        }

        cursor.close();
        return groupTypeList;
    }

    public void addGroupType(GroupType groupType) {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, groupType.getID());
        values.put(COLUMN_NAME, groupType.getName());
        values.put(COLUMN_DESCRIPTION, groupType.getDescription());
        values.put(COLUMN_PRIORITY, groupType.getPriority());

        sqLiteDatabase.insert(TABLE_GROUPTYPE, null, values);
    }

    private GroupType convert(Cursor cursor) {
        GroupType groupType;
        // ID and priority are read as strings and then parsed, so a stored 3 becomes "3" and then
        // 3. A NULL priority yields a null string, and parseInt then throws NumberFormatException.
        groupType = new GroupType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_ID))), cursor.getString(cursor.getColumnIndex(COLUMN_NAME)), cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)), Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_PRIORITY))));

        return groupType;
    }
}
