/*
 * Saves and loads per-group client settings rows in a local SQLite table. A row holds project
 * details, remote server address parts, payment merchant fields and a call type, all stored as
 * text. The table is keyed on client code plus group ID, so one group can hold several rows.
 * getClientSetting still returns just one entity, the last matching row the cursor yields. convert
 * must pass the columns in the exact order the entity's constructor expects.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ClientSetting;

public class ClientSettingDB {

    private static final String TABLE_CLIENTSETTING = "ClientSetting";
    /**
     * All columns are TEXT, including remoteServerPort, so the port is stored and read back as a
     * string.
     */
    private static final String COLUMN_CLIENTCODE = "clientCode";
    private static final String COLUMN_CALLINGFORMATPATTERN = "callingFormatPattern";
    private static final String COLUMN_PROJECTNAME = "projectName";
    private static final String COLUMN_PROJECTNAMEID = "projectNameID";
    private static final String COLUMN_MANAGEMENTEMAIL = "managementEmail";
    private static final String COLUMN_REMOTESERVERPROTOCOL = "remoteServerProtocol";
    private static final String COLUMN_REMOTESERVERDOMAIN = "remoteServerDomain";
    private static final String COLUMN_REMOTESERVERPORT = "remoteServerPort";
    private static final String COLUMN_IPAY88MERCHANTCODE = "ipay88MerchantCode";
    private static final String COLUMN_IPAY88MERCHANTKEY = "ipay88MerchantKey";
    private static final String COLUMN_IPAY88COUNTRY = "ipay88Country";
    private static final String COLUMN_IPAY88CURRENCY = "ipay88Currency";
    private static final String COLUMN_IPAY88BACKENDPOSTURL = "ipay88BackendPostUrl";
    private static final String COLUMN_IPAY88BACKENDPOSTURLMAINTENANCEFEE = "ipay88BackendPostUrlMaintenanceFee";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_CALLTYPE = "callType";
    /**
     * Each method gets its database handle from this handler at call time, and no handle is
     * cached.
     */
    private MyDBHandler myDBHandler;

    public ClientSettingDB(MyDBHandler dbHandler){
        myDBHandler = dbHandler;
    }

    /**
     * Removes the settings for every group.
     */
    public void deleteClientSetting(){
        String query = "delete from " + TABLE_CLIENTSETTING;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Removes all rows for one group, whatever their client code. String.valueOf turns a null
     * groupID into the text "null".
     */
    public void deleteClientSetting(String groupID){
        String query = "delete from " + TABLE_CLIENTSETTING + " WHERE " + COLUMN_GROUPID +" = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query,new String[]{String.valueOf(groupID)});
    }

    /**
     * Returns null when the group has no rows.
     */
    public ClientSetting getClientSetting(String groupID){
        String query = "Select * FROM " + TABLE_CLIENTSETTING + " WHERE " + COLUMN_GROUPID +" = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(groupID)});

        ClientSetting clientSetting = null;
        // The loop overwrites clientSetting on each row, so with several client codes in one
        // group, the last row the cursor yields wins.
        while(cursor.moveToNext()){
            clientSetting = convert(cursor);
        }
        cursor.close();

        return clientSetting;
    }

    /**
     * The composite primary key is clientCode plus groupID. Inserting a pair that already exists
     * makes insert return -1, and the stored row keeps its old values.
     */
    public void addClientSetting(ClientSetting cs){

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_CLIENTCODE, cs.getClientCode());
        values.put(COLUMN_CALLINGFORMATPATTERN, cs.getCallingFormatPattern());
        values.put(COLUMN_PROJECTNAME, cs.getProjectName());
        values.put(COLUMN_PROJECTNAMEID, cs.getProjectNameID());
        values.put(COLUMN_MANAGEMENTEMAIL, cs.getManagementEmail());
        values.put(COLUMN_REMOTESERVERPROTOCOL, cs.getRemoteServerProtocol());
        values.put(COLUMN_REMOTESERVERDOMAIN, cs.getRemoteServerDomain());
        values.put(COLUMN_REMOTESERVERPORT, cs.getRemoteServerPort());
        values.put(COLUMN_IPAY88MERCHANTCODE, cs.getIpay88MerchantCode());
        values.put(COLUMN_IPAY88MERCHANTKEY, cs.getIpay88MerchantKey());
        values.put(COLUMN_IPAY88COUNTRY, cs.getIpay88Country());
        values.put(COLUMN_IPAY88CURRENCY, cs.getIpay88Currency());
        values.put(COLUMN_IPAY88BACKENDPOSTURL, cs.getIpay88BackendPostUrl());
        values.put(COLUMN_IPAY88BACKENDPOSTURLMAINTENANCEFEE, cs.getIpay88BackendPostUrlMaintenanceFee());
        values.put(COLUMN_GROUPID, cs.getGroupID());
        values.put(COLUMN_CALLTYPE, cs.getCallType());

        // To replace a group's settings, deleteClientSetting(groupID) must run first, because this
        // method only inserts.
        db.insert(TABLE_CLIENTSETTING, null, values);
    }

    /**
     * The constructor is filled positionally from clientCode to callType. Adding or reordering a
     * column means changing this argument list in step with the constructor.
     */
    private ClientSetting convert(Cursor cursor){
        ClientSetting clientSetting =new ClientSetting(
                cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTCODE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CALLINGFORMATPATTERN)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PROJECTNAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PROJECTNAMEID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_MANAGEMENTEMAIL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERPROTOCOL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERDOMAIN)),
                cursor.getString(cursor.getColumnIndex(COLUMN_REMOTESERVERPORT)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88MERCHANTCODE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88MERCHANTKEY)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88COUNTRY)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88CURRENCY)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88BACKENDPOSTURL)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IPAY88BACKENDPOSTURLMAINTENANCEFEE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CALLTYPE))
        );

        return clientSetting;
    }

    /**
     * The table-level PRIMARY KEY clause makes the client code plus group ID pair unique, rather
     * than either column alone.
     */
    public String createClientSettingTable() {
        return "CREATE TABLE "+TABLE_CLIENTSETTING+"("+
                COLUMN_CLIENTCODE+" TEXT," +
                COLUMN_CALLINGFORMATPATTERN+" TEXT,"+
                COLUMN_PROJECTNAME+" TEXT,"+
                COLUMN_PROJECTNAMEID+" TEXT,"+
                COLUMN_MANAGEMENTEMAIL+" TEXT,"+
                COLUMN_REMOTESERVERPROTOCOL+" TEXT,"+
                COLUMN_REMOTESERVERDOMAIN+" TEXT,"+
                COLUMN_REMOTESERVERPORT+" TEXT,"+
                COLUMN_IPAY88MERCHANTCODE+" TEXT,"+
                COLUMN_IPAY88MERCHANTKEY+" TEXT,"+
                COLUMN_IPAY88COUNTRY+" TEXT,"+
                COLUMN_IPAY88CURRENCY+" TEXT,"+
                COLUMN_IPAY88BACKENDPOSTURL+" TEXT,"+
                COLUMN_IPAY88BACKENDPOSTURLMAINTENANCEFEE+" TEXT,"+
                COLUMN_GROUPID+" TEXT,"+
                COLUMN_CALLTYPE  +" TEXT," +
                "PRIMARY KEY ("+COLUMN_CLIENTCODE + "," + COLUMN_GROUPID+ ")" +")";
    }

    /**
     * IF EXISTS keeps this from failing when the table has not been created yet.
     */
    public String dropClientSettingTable(){
        return "DROP TABLE IF EXISTS " + TABLE_CLIENTSETTING;
    }
}
