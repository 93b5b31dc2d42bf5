/*
 * Keeps a local SQLite copy of Group records in the Groups table, with one column for each Group
 * field. Writes build ContentValues from the Group getters: addGroup inserts a row, and the update
 * methods rewrite a row found by its ID column. Reads run a query and pass each cursor row to
 * convert(), which rebuilds a Group through its setters. Every call opens the database through the
 * shared MyDBHandler. createGroupTable and dropGroupTable only return SQL for the handler to run,
 * and updateDatabase3 adds the stage column to a Groups table that lacks it.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;

import java.util.ArrayList;

public class GroupDB {

    /**
     * The handler that every method asks for the database, so this class never holds an open
     * connection of its own.
     */
    private MyDBHandler myDBHandler;

    private static final String TABLE_GROUP = "Groups";

    /**
     * Primary key of the table, stored as TEXT. updateGroup, updateGroupTransferStatus,
     * updateGroupAlarm and getGroupByID all find their row by this column.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION  = "description";
    private static final String COLUMN_CODE =  "code";
    /**
     * Not unique in the schema, so several rows may share a groupID; deleteGroup(String) and
     * getGroup(String) match by it.
     */
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_ADMINID = "adminID";
    private static final String COLUMN_CLIENTID = "clientID";
    private static final String COLUMN_CLIENTLOGO = "clientLogo";
    private static final String COLUMN_BANNERIMAGESOURCE = "bannerImageSource";
    private static final String COLUMN_BANNERIMAGELOCAL = "bannerImageLocal";
    private static final String COLUMN_LASTACTIVEDATE = "lastActiveDate";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_GROUPCOMMUNITYTYPEID = "groupCommunitytypeID";
    private static final String COLUMN_GROUPCOMMUNITYTYPENAME = "groupCommunitytypeName";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_UPDATEAVAILABLE = "updateAvailable";
    private static final String COLUMN_HASGUARD = "hasGuard";
    private static final String COLUMN_UPDATEDATE = "updateDate";
    private static final String COLUMN_BLOCK = "block";
    private static final String COLUMN_UNIT = "unit";
    private static final String COLUMN_CLIENTBACKGROUND = "clientbackground";
    private static final String COLUMN_QRCODE = "qrcode";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_COLOR = "color";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_INTERCOM = "intercom";
    private static final String COLUMN_ALARM_STATUS = "alarm_status";

    private static final String COLUMN_CLIENTBGCOLOR = "clientBgColor";
    private static final String COLUMN_CLIENTTEXTCOLOR = "clientTextColor";
    private static final String COLUMN_INTERCOMPREFIX = "intercomPrefix";
    private static final String COLUMN_TEMPORARYTRANSFERSTATUS = "temporaryTransferStatus";
    private static final String COLUMN_PERMANENTTRANSFERSTATUS = "permanentTransferStatus";
    private static final String COLUMN_TENANTSTATUS = "tenantStatus";
    private static final String COLUMN_REQUIREDACTIVATIONCODE = "requiredActivationCode";
    private static final String COLUMN_TRANSFERID = "transferID";

    private static final String COLUMN_CLIENTURL = "clientUrl";
    private static final String COLUMN_CLIENTCODE = "clientCode";
    private static final String COLUMN_CLIENTNAME = "clientName";
    private static final String COLUMN_PROPERTYTYPE = "propertyType";
    private static final String COLUMN_LOCALINTERCOMURL = "localIntercomUrl";
    private static final String COLUMN_LOCALINTERCOMPORT = "localIntercomPort";

    /**
     * Added by the DATABASE_STAGE_3 migration as well as being part of createGroupTable, so both
     * new and upgraded tables have it.
     */
    private static final String COLUMN_STAGE = "stage";

    public GroupDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    /**
     * With no argument, the statement has no WHERE clause and removes every row in the table.
     */
    public void deleteGroup(){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String queryDelete = "delete from "+ TABLE_GROUP;
        db.execSQL(queryDelete);
    }

    /**
     * The groupID is bound as a parameter rather than concatenated, so quotes in it cannot change
     * the statement. Every row with that groupID is removed, and none if there is no match.
     */
    public void deleteGroup(String groupID){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String queryDelete = "delete from "+ TABLE_GROUP +" WHERE "+COLUMN_GROUPID +"= ?";
        db.execSQL(queryDelete,new String[]{groupID});
    }

    /**
     * Reads the whole table in cursor order with no ORDER BY. An empty table gives an empty list,
     * never null.
     */
    public ArrayList<Group> getGroups(){
        String query = "Select * FROM " + TABLE_GROUP;
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        ArrayList<Group> groups = new ArrayList<>();
        // moveToNext starts before the first row, so this loop also visits the first row, and it
        // ends when no rows are left.
        while (cursor.moveToNext()){
            Group group = convert(cursor);
            groups.add(group);
        }
        cursor.close();
        return groups;
    }

    /**
     * Looks up by the primary key, so at most one row can match. Returns null when no row has that
     * ID.
     */
    public Group getGroupByID(String ID){
        Group group = null;
        String query = "Select * FROM " + TABLE_GROUP + " WHERE "+ COLUMN_ID+" = ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ID});
        if(cursor.moveToNext()){
            group = convert(cursor);
        }
        cursor.close();
        return group;
    }

    /**
     * Matches on groupID, which the schema does not make unique. If several rows match, only the
     * first the cursor returns is converted; with no match, null is returned.
     */
    public Group getGroup(String groupID){
        Group group = null;
        String query = "Select * FROM " + TABLE_GROUP + " WHERE "+ COLUMN_GROUPID+" = ?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{groupID});
        if(cursor.moveToNext()){
            group = convert(cursor);
        }
        cursor.close();
        return group;
    }

    /**
     * Rewrites every column except ID from the given Group, including groupID, so fields left null
     * on the Group become NULL in the row.
     */
    public void updateGroup(Group group){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME,group.getName());
        contentValues.put(COLUMN_DESCRIPTION,group.getDescription());
        contentValues.put(COLUMN_CODE,group.getCode());
        contentValues.put(COLUMN_GROUPID,group.getGroupID());
        contentValues.put(COLUMN_ADMINID,group.getAdminID());
        contentValues.put(COLUMN_CLIENTID,group.getClientID());
        contentValues.put(COLUMN_CLIENTLOGO,group.getClientLogo());
        contentValues.put(COLUMN_BANNERIMAGESOURCE,group.getBannerImageSource());
        contentValues.put(COLUMN_BANNERIMAGELOCAL,group.getBannerImageLocal());
        contentValues.put(COLUMN_LASTACTIVEDATE,group.getLastActiveDate());
        contentValues.put(COLUMN_TYPE,group.getType());
        contentValues.put(COLUMN_GROUPCOMMUNITYTYPEID,group.getGroupCommunityTypeID());
        contentValues.put(COLUMN_GROUPCOMMUNITYTYPENAME,group.getGroupCommunityTypeName());
        contentValues.put(COLUMN_STATUS,group.getStatus());
        contentValues.put(COLUMN_UPDATEAVAILABLE,group.getUpdate());
        contentValues.put(COLUMN_HASGUARD,group.getHasGuard());
        contentValues.put(COLUMN_UPDATEDATE,group.getUpdateTime());
        contentValues.put(COLUMN_BLOCK,group.getBlock());
        contentValues.put(COLUMN_UNIT,group.getUnit());
        contentValues.put(COLUMN_CLIENTBACKGROUND,group.getClientBackground());
        contentValues.put(COLUMN_QRCODE,group.getQrcode());
        contentValues.put(COLUMN_CREATEDAT,group.getCreatedTime());
        contentValues.put(COLUMN_COLOR,group.getColor());
        contentValues.put(COLUMN_LEVEL,group.getLevel());
        contentValues.put(COLUMN_INTERCOM,group.getIntercom());
        contentValues.put(COLUMN_ALARM_STATUS,group.getAlarmStatus());
        contentValues.put(COLUMN_CLIENTBGCOLOR,group.getClientBgColor());
        contentValues.put(COLUMN_CLIENTTEXTCOLOR,group.getClientTextColor());
        contentValues.put(COLUMN_INTERCOMPREFIX,group.getIntercomPrefix());
        contentValues.put(COLUMN_TEMPORARYTRANSFERSTATUS,group.getTemporaryTransferStatus());
        contentValues.put(COLUMN_PERMANENTTRANSFERSTATUS,group.getPermanentTransferStatus());
        contentValues.put(COLUMN_TENANTSTATUS,group.getTenantStatus());
        contentValues.put(COLUMN_REQUIREDACTIVATIONCODE,group.getRequiredActivationCode());
        contentValues.put(COLUMN_TRANSFERID,group.getTransferID());
        contentValues.put(COLUMN_CLIENTURL,group.getClientUrl());
        contentValues.put(COLUMN_CLIENTCODE,group.getClientCode());
        contentValues.put(COLUMN_CLIENTNAME,group.getClientName());
        contentValues.put(COLUMN_PROPERTYTYPE,group.getPropertyType());
        contentValues.put(COLUMN_LOCALINTERCOMURL,group.getLocalIntercomUrl());
        contentValues.put(COLUMN_LOCALINTERCOMPORT,group.getLocalIntercomPort());
        contentValues.put(COLUMN_STAGE,group.getStage());
        // The row is chosen by the Group's ID. If no row has that ID, nothing is written and no
        // row is inserted, because the count that update returns is ignored.
        db.update(TABLE_GROUP,contentValues,COLUMN_ID +" = ?",new String[]{String.valueOf(group.getID())});
    }

    /**
     * Touches only the temporary transfer, permanent transfer and tenant status columns, and
     * leaves the rest of the row as stored.
     */
    public void updateGroupTransferStatus(Group group){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TEMPORARYTRANSFERSTATUS,group.getTemporaryTransferStatus());
        contentValues.put(COLUMN_PERMANENTTRANSFERSTATUS,group.getPermanentTransferStatus());
        contentValues.put(COLUMN_TENANTSTATUS,group.getTenantStatus());
        db.update(TABLE_GROUP,contentValues,COLUMN_ID +" = ?",new String[]{String.valueOf(group.getID())});
    }

    /**
     * Writes only alarm_status for the row whose ID matches the Group's ID.
     */
    public void updateGroupAlarm(Group group){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ALARM_STATUS,group.getAlarmStatus());
        db.update(TABLE_GROUP,contentValues,COLUMN_ID +" = ?",new String[]{String.valueOf(group.getID())});
    }

    /**
     * Builds the same values as updateGroup, but also puts ID, because a new row needs its primary
     * key.
     */
    public void addGroup(Group group){

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID,group.getID());
        contentValues.put(COLUMN_NAME,group.getName());
        contentValues.put(COLUMN_DESCRIPTION,group.getDescription());
        contentValues.put(COLUMN_CODE,group.getCode());
        contentValues.put(COLUMN_GROUPID,group.getGroupID());
        contentValues.put(COLUMN_ADMINID,group.getAdminID());
        contentValues.put(COLUMN_CLIENTID,group.getClientID());
        contentValues.put(COLUMN_CLIENTLOGO,group.getClientLogo());
        contentValues.put(COLUMN_BANNERIMAGESOURCE,group.getBannerImageSource());
        contentValues.put(COLUMN_BANNERIMAGELOCAL,group.getBannerImageLocal());
        contentValues.put(COLUMN_LASTACTIVEDATE,group.getLastActiveDate());
        contentValues.put(COLUMN_TYPE,group.getType());
        contentValues.put(COLUMN_GROUPCOMMUNITYTYPEID,group.getGroupCommunityTypeID());
        contentValues.put(COLUMN_GROUPCOMMUNITYTYPENAME,group.getGroupCommunityTypeName());
        contentValues.put(COLUMN_STATUS,group.getStatus());
        contentValues.put(COLUMN_UPDATEAVAILABLE,group.getUpdate());
        contentValues.put(COLUMN_HASGUARD,group.getHasGuard());
        contentValues.put(COLUMN_UPDATEDATE,group.getUpdateTime());
        contentValues.put(COLUMN_BLOCK,group.getBlock());
        contentValues.put(COLUMN_UNIT,group.getUnit());
        contentValues.put(COLUMN_CLIENTBACKGROUND,group.getClientBackground());
        contentValues.put(COLUMN_QRCODE,group.getQrcode());
        contentValues.put(COLUMN_CREATEDAT,group.getCreatedTime());
        contentValues.put(COLUMN_COLOR,group.getColor());
        contentValues.put(COLUMN_LEVEL,group.getLevel());
        contentValues.put(COLUMN_INTERCOM,group.getIntercom());
        contentValues.put(COLUMN_ALARM_STATUS,group.getAlarmStatus());
        contentValues.put(COLUMN_CLIENTBGCOLOR,group.getClientBgColor());
        contentValues.put(COLUMN_CLIENTTEXTCOLOR,group.getClientTextColor());
        contentValues.put(COLUMN_INTERCOMPREFIX,group.getIntercomPrefix());
        contentValues.put(COLUMN_TEMPORARYTRANSFERSTATUS,group.getTemporaryTransferStatus());
        contentValues.put(COLUMN_PERMANENTTRANSFERSTATUS,group.getPermanentTransferStatus());
        contentValues.put(COLUMN_TENANTSTATUS,group.getTenantStatus());
        contentValues.put(COLUMN_REQUIREDACTIVATIONCODE,group.getRequiredActivationCode());
        contentValues.put(COLUMN_TRANSFERID,group.getTransferID());
        contentValues.put(COLUMN_CLIENTURL,group.getClientUrl());
        contentValues.put(COLUMN_CLIENTCODE,group.getClientCode());
        contentValues.put(COLUMN_CLIENTNAME,group.getClientName());
        contentValues.put(COLUMN_PROPERTYTYPE,group.getPropertyType());
        contentValues.put(COLUMN_LOCALINTERCOMURL,group.getLocalIntercomUrl());
        contentValues.put(COLUMN_LOCALINTERCOMPORT,group.getLocalIntercomPort());
        contentValues.put(COLUMN_STAGE,group.getStage());
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 rather than throwing when the insert fails, for example
        // when the ID already exists. That result is ignored here, so changes to an existing row
        // must go through updateGroup.
        db.insert(TABLE_GROUP,null,contentValues);
    }

    /**
     * Looks up each column by name, so the result does not depend on the column order in the
     * table. SQL NULL comes back as null from getString; for the getInt columns, the SQLite cursor
     * gives 0 for NULL.
     */
    private Group convert(Cursor cursor){
        Group group = new Group();
        group.setID(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        group.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        group.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        group.setCode(cursor.getString(cursor.getColumnIndex(COLUMN_CODE)));
        group.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        group.setAdminID(cursor.getString(cursor.getColumnIndex(COLUMN_ADMINID)));
        group.setClientID(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTID)));
        group.setClientLogo(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTLOGO)));
        group.setBannerImageSource(cursor.getString(cursor.getColumnIndex(COLUMN_BANNERIMAGESOURCE)));
        group.setBannerImageLocal(cursor.getString(cursor.getColumnIndex(COLUMN_BANNERIMAGELOCAL)));
        group.setLastActiveDate(cursor.getString(cursor.getColumnIndex(COLUMN_LASTACTIVEDATE)));
        // type, status, updateAvailable, hasGuard, localIntercomPort and stage are read as ints;
        // every other column is read as a String.
        group.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
        group.setGroupCommunityTypeID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPCOMMUNITYTYPEID)));
        group.setGroupCommunityTypeName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPCOMMUNITYTYPENAME)));
        group.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
        group.setUpdate(cursor.getInt(cursor.getColumnIndex(COLUMN_UPDATEAVAILABLE)));
        group.setHasGuard(cursor.getInt(cursor.getColumnIndex(COLUMN_HASGUARD)));
        group.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDATE)));
        group.setBlock(cursor.getString(cursor.getColumnIndex(COLUMN_BLOCK)));
        group.setUnit(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT)));
        group.setClientBackground(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTBACKGROUND)));
        group.setQrcode(cursor.getString(cursor.getColumnIndex(COLUMN_QRCODE)));
        group.setCreatedTime(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        group.setColor(cursor.getString(cursor.getColumnIndex(COLUMN_COLOR)));
        group.setLevel(cursor.getString(cursor.getColumnIndex(COLUMN_LEVEL)));
        group.setIntercom(cursor.getString(cursor.getColumnIndex(COLUMN_INTERCOM)));
        group.setAlarmStatus(cursor.getString(cursor.getColumnIndex(COLUMN_ALARM_STATUS)));
        group.setClientBgColor(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTBGCOLOR)));
        group.setClientTextColor(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTTEXTCOLOR)));
        group.setIntercomPrefix(cursor.getString(cursor.getColumnIndex(COLUMN_INTERCOMPREFIX)));
        group.setTemporaryTransferStatus(cursor.getString(cursor.getColumnIndex(COLUMN_TEMPORARYTRANSFERSTATUS)));
        group.setPermanentTransferStatus(cursor.getString(cursor.getColumnIndex(COLUMN_PERMANENTTRANSFERSTATUS)));
        group.setTenantStatus(cursor.getString(cursor.getColumnIndex(COLUMN_TENANTSTATUS)));
        group.setRequiredActivationCode(cursor.getString(cursor.getColumnIndex(COLUMN_REQUIREDACTIVATIONCODE)));
        group.setTransferID(cursor.getString(cursor.getColumnIndex(COLUMN_TRANSFERID)));
        group.setClientUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTURL)));
        group.setClientCode(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTCODE)));
        group.setClientName(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTNAME)));
        group.setPropertyType(cursor.getString(cursor.getColumnIndex(COLUMN_PROPERTYTYPE)));
        group.setLocalIntercomUrl(cursor.getString(cursor.getColumnIndex(COLUMN_LOCALINTERCOMURL)));
        group.setLocalIntercomPort(cursor.getInt(cursor.getColumnIndex(COLUMN_LOCALINTERCOMPORT)));
        group.setStage(cursor.getInt(cursor.getColumnIndex(COLUMN_STAGE)));
        return group;
    }

    /**
     * DEFAULT 0 gives rows that already exist a stage of 0 once the column is added, so convert()
     * reads 0 for them.
     */
    private static final String DATABASE_STAGE_3 = "ALTER TABLE " + TABLE_GROUP
            + " ADD COLUMN " + COLUMN_STAGE + " INTEGER DEFAULT 0;";

    /**
     * Runs on the database handle the caller passes in, not on one from myDBHandler. SQLite
     * rejects adding a column that already exists, so this must run only on a Groups table that
     * has no stage column.
     */
    public void updateDatabase3(SQLiteDatabase db) {
        db.execSQL(DATABASE_STAGE_3);
    }

    /**
     * Returns the statement without running it. The column list has to stay in step with the
     * COLUMN_ constants and with convert(), addGroup and updateGroup, because a column missing
     * from it makes getColumnIndex return -1 in convert().
     */
    public String createGroupTable(){
        return "CREATE TABLE "+TABLE_GROUP+"("+ COLUMN_ID +" TEXT PRIMARY KEY,"+ COLUMN_NAME +" TEXT,"+ COLUMN_DESCRIPTION +" TEXT," +
                COLUMN_CODE +" TEXT,"+ COLUMN_GROUPID +" TEXT,"+COLUMN_ADMINID +" TEXT"+","+COLUMN_CLIENTID+" TEXT"+","+COLUMN_CLIENTLOGO
                +" TEXT"+","+COLUMN_BANNERIMAGESOURCE+" TEXT"+","+COLUMN_BANNERIMAGELOCAL+" TEXT"+","+COLUMN_LASTACTIVEDATE+" TEXT"+","+
                COLUMN_TYPE+" INTEGER"+","+COLUMN_GROUPCOMMUNITYTYPEID+" TEXT"+","+COLUMN_GROUPCOMMUNITYTYPENAME+" TEXT"+","+
                COLUMN_STATUS+" INTEGER"+","+COLUMN_UPDATEAVAILABLE+" INTEGER"+","+COLUMN_HASGUARD+" INTEGER"+","+COLUMN_UPDATEDATE+
                " TEXT"+","+COLUMN_BLOCK+" TEXT"+","+COLUMN_UNIT+" TEXT"+","+COLUMN_CLIENTBACKGROUND
                +" TEXT"+", "+COLUMN_QRCODE+" TEXT"+", "+COLUMN_CREATEDAT+" TEXT"+", "+COLUMN_COLOR
                +" TEXT"+","+COLUMN_LEVEL+" TEXT"+","+COLUMN_INTERCOM+" TEXT"+","+COLUMN_ALARM_STATUS
                +" TEXT"+","+COLUMN_CLIENTBGCOLOR+" TEXT"+","+COLUMN_CLIENTTEXTCOLOR+" TEXT"+","+COLUMN_INTERCOMPREFIX+" TEXT"+","+COLUMN_TEMPORARYTRANSFERSTATUS+
                " TEXT"+","+COLUMN_PERMANENTTRANSFERSTATUS+" TEXT"+","+COLUMN_TENANTSTATUS+" TEXT"+","+COLUMN_REQUIREDACTIVATIONCODE+" TEXT"+","+COLUMN_TRANSFERID+" TEXT"+","+
                COLUMN_CLIENTURL+" TEXT"+","+COLUMN_CLIENTCODE+" TEXT"+","+COLUMN_CLIENTNAME
                +" TEXT"+","+COLUMN_PROPERTYTYPE+" TEXT"+","+COLUMN_LOCALINTERCOMURL+" TEXT"+","+COLUMN_LOCALINTERCOMPORT+" TEXT" + "," + COLUMN_STAGE + " INTEGER" +")";
    }

    /**
     * IF EXISTS lets the statement run without error when the table has never been created.
     */
    public String dropGroupTable(){
        return "DROP TABLE IF EXISTS "+TABLE_GROUP;
    }
}
