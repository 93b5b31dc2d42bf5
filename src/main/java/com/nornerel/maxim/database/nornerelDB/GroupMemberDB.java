/*
 * Stores group membership rows in a local SQLite table keyed by the pair of user ID and group ID,
 * and maps them to and from GroupMember objects. The create and drop methods only return SQL text
 * for the caller to execute. Every other method opens the writable database through the shared
 * MyDBHandler and runs its own statement. Reads go through rawQuery and the private convert
 * method, which builds one GroupMember per cursor row, and each cursor is closed before the method
 * returns. The two update methods differ in which columns they write, and in whether they match
 * one group or every group of a user.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;

import java.util.ArrayList;

public class GroupMemberDB {
    /**
     * Column names below must match the keys that convert reads with getColumnIndex; renaming one
     * here renames it in the schema, the queries and the mapping at once.
     */
    private static final String TABLE_GROUPMEMBER = "GroupMember";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_USERID = "userID";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_FIRSTNAME = "firstName";
    private static final String COLUMN_LASTNAME = "lastName";
    private static final String COLUMN_DISPLAYNAME = "displayName";
    private static final String COLUMN_PROFILEIMAGE = "profileImage";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_ROLE = "role";
    private static final String COLUMN_REINVITETIME = "reinviteTime";
    private static final String COLUMN_GROUPINVITATIONID = "groupInvitationID";
    private static final String COLUMN_QRCODE = "qrcode";
    private static final String COLUMN_LASTUPDATE = "lastUpdate";

    /**
     * Supplies the SQLiteDatabase for every query method; the class holds no other state.
     */
    private MyDBHandler myDBHandler;

    public GroupMemberDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    public String createGroupMemberTable(){
        // ID is a plain INTEGER column, not the key. Uniqueness comes only from the composite key
        // on userID and groupID, so a user appears at most once per group, and the same ID value
        // may repeat across rows.
        String groupMemberTableScript = "CREATE TABLE " + TABLE_GROUPMEMBER + "(" + COLUMN_ID + " INTEGER," + COLUMN_USERID + " TEXT," +
                COLUMN_EMAIL + " TEXT," + COLUMN_FIRSTNAME + " TEXT," + COLUMN_LASTNAME + " TEXT," + COLUMN_DISPLAYNAME + " TEXT," + COLUMN_PROFILEIMAGE + " TEXT," + COLUMN_GROUPID + " TEXT,"
                + COLUMN_PHONE + " TEXT," + COLUMN_ROLE + " TEXT," + COLUMN_REINVITETIME + " TEXT," + COLUMN_GROUPINVITATIONID + " INTEGER,"
                + COLUMN_QRCODE + " TEXT," + COLUMN_LASTUPDATE + " TEXT,PRIMARY KEY (" + COLUMN_USERID + "," + COLUMN_GROUPID + "))";
        return groupMemberTableScript;
    }

    public String dropGroupMemberTable(){
        String sql = "DROP TABLE IF EXISTS " + TABLE_GROUPMEMBER;

        return sql;
    }

    /**
     * Removes all membership rows at once; the table itself stays.
     */
    public  void deleteGroupMember(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPMEMBER;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Removes every member of one group. The group ID is bound as a parameter, so SQLite compares
     * it as a value rather than splicing it into the statement text.
     */
    public void deleteGroupMember(String groupID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        String sql = "delete from "  + TABLE_GROUPMEMBER + " WHERE " + COLUMN_GROUPID + "= ?";
        sqLiteDatabase.execSQL(sql, new String[] {groupID});
    }

    public void deleteGroupMember(String userID, String groupID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();

        // Bind arguments fill placeholders left to right, so the array lists groupID before userID
        // to match the WHERE clause; swapping them would compare each ID against the other column.
        String sql = "delete from "  + TABLE_GROUPMEMBER + " WHERE " + COLUMN_GROUPID + "= ?" + " AND " + COLUMN_USERID +  "= ?";
        sqLiteDatabase.execSQL(sql, new String[] {groupID, userID});
    }

    /**
     * Returns every row in the order SQLite yields them, since the query has no ORDER BY; an empty
     * table gives an empty list, not null.
     */
    public ArrayList<GroupMember> getGroupMembers(){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupMember groupMember;

        String sql = "Select * FROM "  + TABLE_GROUPMEMBER;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        ArrayList<GroupMember> groupMemberList = new ArrayList<>();

        while (cursor.moveToNext()){
            groupMember = convert(cursor);
            groupMemberList.add(groupMember);
        }
        cursor.close();
        return groupMemberList;
    }

    /**
     * The composite key allows at most one matching row, so moveToNext either lands on it or finds
     * no row, and then the method returns null.
     */
    public GroupMember getGroupMember(String userID, String groupID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupMember groupMember;

        String sql = "Select * FROM " + TABLE_GROUPMEMBER + " WHERE " + COLUMN_USERID + " = ? AND " + COLUMN_GROUPID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {userID, groupID});

        if (cursor.moveToNext()){
            groupMember = convert(cursor);
        }else {
            groupMember = null;
        }

        cursor.close();
        return groupMember;
    }

    /**
     * A user can have one row per group, so this returns whichever matching row the cursor yields
     * first, with no ORDER BY to fix which group that is; null means the user is in no stored
     * group.
     */
    public GroupMember getGroupMember(String userID){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupMember groupMember;

        String sql = "Select * FROM " + TABLE_GROUPMEMBER + " WHERE " + COLUMN_USERID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {userID});

        if (cursor.moveToNext()){
            groupMember = convert(cursor);
        }else {
            groupMember = null;
        }

        cursor.close();
        return groupMember;
    }

    /**
     * ID is not unique here, so this also returns only the first match. The int is turned into
     * text for binding, so 7 becomes "7"; the column has INTEGER affinity, so SQLite converts that
     * text back to the number 7 before comparing, and the row still matches.
     */
    public GroupMember getGroupMember(int id){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        GroupMember groupMember;

        String sql = "Select * FROM " + TABLE_GROUPMEMBER + " WHERE " + COLUMN_ID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {id + ""});

        if (cursor.moveToNext()){
            groupMember = convert(cursor);
        }else {
            groupMember = null;
        }

        cursor.close();
        return groupMember;
    }

    /**
     * Rewrites every column except ID, userID and groupID, which stay as stored and serve only to
     * pick the single row; if no row has that pair, nothing changes and no row is added.
     */
    public void updateGroupMember(GroupMember groupMember) {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_EMAIL, groupMember.getEmail());
        values.put(COLUMN_FIRSTNAME, groupMember.getFirstName());
        values.put(COLUMN_LASTNAME, groupMember.getLastName());
        values.put(COLUMN_DISPLAYNAME, groupMember.getDisplayName());
        values.put(COLUMN_PROFILEIMAGE, groupMember.getProfileImage());
        values.put(COLUMN_PHONE, groupMember.getPhone());
        values.put(COLUMN_ROLE, groupMember.getRole());
        values.put(COLUMN_REINVITETIME, groupMember.getReinviteTime());
        values.put(COLUMN_GROUPINVITATIONID, groupMember.getGroupInvitationID());
        values.put(COLUMN_QRCODE, groupMember.getQrcode());
        values.put(COLUMN_LASTUPDATE, groupMember.getLastUpdateTime());

        sqLiteDatabase.update( TABLE_GROUPMEMBER, values,COLUMN_USERID + " = ? AND " + COLUMN_GROUPID+ " = ?",
                new String[]{groupMember.getUserID(), groupMember.getGroupID()});
    }

    /**
     * Writes only profile fields and leaves role, reinviteTime and groupInvitationID alone. It
     * matches on userID alone, so one call refreshes the user's row in every group: a user in
     * groups "g1" and "g2" gets both rows rewritten.
     */
    public void updateGroupMemberDetail(GroupMember groupMember) {
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_EMAIL, groupMember.getEmail());
        values.put(COLUMN_FIRSTNAME, groupMember.getFirstName());
        values.put(COLUMN_LASTNAME, groupMember.getLastName());
        values.put(COLUMN_DISPLAYNAME, groupMember.getDisplayName());
        values.put(COLUMN_PROFILEIMAGE, groupMember.getProfileImage());
        values.put(COLUMN_PHONE, groupMember.getPhone());
        values.put(COLUMN_QRCODE, groupMember.getQrcode());
        values.put(COLUMN_LASTUPDATE, groupMember.getLastUpdateTime());

        sqLiteDatabase.update( TABLE_GROUPMEMBER, values,COLUMN_USERID + " = ?",
                new String[]{groupMember.getUserID()});
    }

    /**
     * Inserts a full row. A userID and groupID pair that already exists breaks the primary key, so
     * SQLiteDatabase.insert adds nothing and reports -1 through its return value.
     */
    public void addGroupMember(GroupMember groupMember){
        SQLiteDatabase sqLiteDatabase = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, groupMember.getID());
        values.put(COLUMN_USERID, groupMember.getUserID());
        values.put(COLUMN_EMAIL, groupMember.getEmail());
        values.put(COLUMN_FIRSTNAME, groupMember.getFirstName());
        values.put(COLUMN_LASTNAME, groupMember.getLastName());
        values.put(COLUMN_DISPLAYNAME, groupMember.getDisplayName());
        values.put(COLUMN_PROFILEIMAGE, groupMember.getProfileImage());
        values.put(COLUMN_GROUPID, groupMember.getGroupID());
        values.put(COLUMN_PHONE, groupMember.getPhone());
        values.put(COLUMN_ROLE, groupMember.getRole());
        values.put(COLUMN_REINVITETIME, groupMember.getReinviteTime());
        values.put(COLUMN_GROUPINVITATIONID, groupMember.getGroupInvitationID());
        values.put(COLUMN_QRCODE, groupMember.getQrcode());
        values.put(COLUMN_LASTUPDATE, groupMember.getLastUpdateTime());

        sqLiteDatabase.insert(TABLE_GROUPMEMBER, null, values);
    }

    /**
     * Looks up each column by name rather than by position, so it works with the SELECT * queries
     * above whatever the column order. The argument order must match the GroupMember constructor,
     * with ID and groupInvitationID read as ints and the rest as strings.
     */
    private GroupMember convert(Cursor cursor) {
        GroupMember groupMember;

        groupMember = new GroupMember(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_USERID)), cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_FIRSTNAME)), cursor.getString(cursor.getColumnIndex(COLUMN_LASTNAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAYNAME)), cursor.getString(cursor.getColumnIndex(COLUMN_PROFILEIMAGE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)), cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_ROLE)), cursor.getString(cursor.getColumnIndex(COLUMN_REINVITETIME)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_GROUPINVITATIONID)), cursor.getString(cursor.getColumnIndex(COLUMN_QRCODE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_LASTUPDATE)));

        return groupMember;
    }
}
