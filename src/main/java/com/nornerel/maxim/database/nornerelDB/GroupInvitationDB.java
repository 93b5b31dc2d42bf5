/*
 * Keeps group invitations in the GroupInvitation SQLite table and turns them to and from
 * GroupInvitation objects. addGroupInvitation inserts a row from the object's getters,
 * getGroupInvitations reads every row back through convert(), and the delete methods remove all
 * rows or one by ID. Each call gets its database from the shared MyDBHandler, and the create and
 * drop methods only return SQL for the handler to run.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;

import java.util.ArrayList;

public class GroupInvitationDB {

    /**
     * The handler each method asks for the database, so this class holds no open connection of its
     * own.
     */
    private MyDBHandler myDBHandler;

    private static final String TABLE_GROUP_INVITATION = "GroupInvitation";

    /**
     * Integer primary key of the table, declared through the PRIMARY KEY clause at the end of
     * createGroupInvitationTable.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_INVITERUSERID = "inviterUserID";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_ACTIONID = "actionID";
    private static final String COLUMN_GROUPNAME = "groupName";
    private static final String COLUMN_INVITERNAME = "inviterName";
    private static final String COLUMN_INVITERIMAGE = "inviterImage";

    public GroupInvitationDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    /**
     * With no WHERE clause, this removes every invitation.
     */
    public void deleteGroupInvitation(){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String queryDelete = "delete from "+ TABLE_GROUP_INVITATION;
        db.execSQL(queryDelete);
    }

    /**
     * The id is bound as a parameter and compared with the integer ID column. A missing id removes
     * nothing.
     */
    public void deleteGroupInvitation(String iD){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String queryDelete = "delete from "+ TABLE_GROUP_INVITATION +" WHERE "+COLUMN_ID +"= ?";
        db.execSQL(queryDelete,new String[]{iD});
    }

    /**
     * An empty table gives an empty list, never null. Rows come in cursor order, since the query
     * has no ORDER BY.
     */
    public ArrayList<GroupInvitation> getGroupInvitations(){
        String query = "Select * FROM " + TABLE_GROUP_INVITATION;
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        ArrayList<GroupInvitation> groupInvitations = new ArrayList<>();
        while (cursor.moveToNext()){
            GroupInvitation groupInvitation = convert(cursor);
            groupInvitations.add(groupInvitation);
        }
        cursor.close();
        return groupInvitations;
    }

    /**
     * insert returns -1 instead of throwing if the ID already exists. That result is ignored, so a
     * duplicate invitation is quietly not stored.
     */
    public void addGroupInvitation(GroupInvitation groupInvitation){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID,groupInvitation.getID());
        contentValues.put(COLUMN_GROUPID,groupInvitation.getGroupID());
        contentValues.put(COLUMN_NAME,groupInvitation.getName());
        contentValues.put(COLUMN_INVITERUSERID,groupInvitation.getInviterUserID());
        contentValues.put(COLUMN_CREATEDAT,groupInvitation.getCreatedAt());
        contentValues.put(COLUMN_MESSAGE,groupInvitation.getMessage());
        contentValues.put(COLUMN_IMAGE,groupInvitation.getImage());
        contentValues.put(COLUMN_TYPE,groupInvitation.getType());
        contentValues.put(COLUMN_ACTIONID,groupInvitation.getActionID());
        contentValues.put(COLUMN_GROUPNAME,groupInvitation.getGroupName());
        contentValues.put(COLUMN_INVITERNAME,groupInvitation.getInviterName());
        contentValues.put(COLUMN_INVITERIMAGE,groupInvitation.getInviterImage());
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_GROUP_INVITATION,null,contentValues);
    }

    /**
     * The values are passed by position, so their order here must match the GroupInvitation
     * constructor's parameters. Looking each column up by name keeps this independent of the
     * table's column order.
     */
    private GroupInvitation convert(Cursor cursor){
        GroupInvitation groupInvitation = new GroupInvitation(
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_INVITERUSERID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)),
                cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_ACTIONID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_INVITERNAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_INVITERIMAGE))
        );
        return groupInvitation;
    }

    /**
     * Returns the statement without running it. The columns must match the names convert() looks
     * up, or getColumnIndex returns -1.
     */
    public String createGroupInvitationTable(){
        return "CREATE TABLE "+ TABLE_GROUP_INVITATION +"("+ COLUMN_ID +" INTEGER,"+ COLUMN_GROUPID +" TEXT,"+ COLUMN_NAME +
                " TEXT,"+COLUMN_INVITERUSERID+" TEXT"+","+COLUMN_CREATEDAT+" TEXT"+","+COLUMN_MESSAGE+" TEXT"+
                ","+COLUMN_IMAGE+" TEXT"+","+COLUMN_TYPE+" INTEGER"+","+COLUMN_ACTIONID+" TEXT"+","+COLUMN_GROUPNAME+
                " TEXT"+","+COLUMN_INVITERNAME+" TEXT"+","+COLUMN_INVITERIMAGE+" TEXT"+",PRIMARY KEY ("+COLUMN_ID+"))";
    }

    /**
     * IF EXISTS lets the drop succeed even when the table was never created.
     */
    public String dropGroupInvitationTable(){
        return "DROP TABLE IF EXISTS "+TABLE_GROUP_INVITATION;
    }
}
